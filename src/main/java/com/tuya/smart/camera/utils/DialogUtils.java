/*
 * Builds the camera screens' confirm-or-cancel message dialog.
 */
package com.tuya.smart.camera.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.tuya.smart.camera.R;

/**
 * The camera screens' simple dialog: a message with confirm and cancel.
 */
public class DialogUtils {
    /**
     * One listener serves both buttons; it tells them apart by the which argument.
     */
    public static AlertDialog simple2TuyaSmartDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(R.string.Confirm, listener).setNegativeButton(R.string.cancel, listener).create();
    }
}
