// Stand-in for the Tuya platform's dialog helper: a title, a message and up to three buttons, all answered by one listener.
package com.tuya.smart.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

public class DialogUtil {
    public static AlertDialog createDialog(Context context, String title, String message, String positive, String negative,
                                           String neutral, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positive, listener).setNegativeButton(negative, listener);
        if (!TextUtils.isEmpty(neutral)) {
            builder.setNeutralButton(neutral, listener);
        }
        return builder.create();
    }
}
