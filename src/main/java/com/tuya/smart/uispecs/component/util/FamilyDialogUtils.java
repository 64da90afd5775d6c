/*
 * Builds and shows an AlertDialog with a title and a message. It always has a confirm button, and
 * has a cancel button only when a cancel label is given. Each button calls the matching listener
 * method, and the dialog is returned already showing.
 */
package com.tuya.smart.uispecs.component.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * The app's confirm dialog: a title, a message, confirm and (when named) cancel.
 */
public class FamilyDialogUtils {
    public interface ConfirmAndCancelListener {
        void onConfirmClick();

        void onCancelClick();
    }

    public static AlertDialog showConfirmAndCancelDialog(Context context, String title, String message, String confirm,
                                                         String cancel, boolean cancelable, final ConfirmAndCancelListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirmClick();
                    }
                });
        // With a null cancel label there is no negative button, so onCancelClick can't fire;
        // closing the dialog by back when cancelable calls neither callback.
        if (cancel != null) {
            builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onCancelClick();
                }
            });
        }
        // show() creates and displays the dialog and returns it, so the caller can dismiss it
        // later.
        return builder.show();
    }
}
