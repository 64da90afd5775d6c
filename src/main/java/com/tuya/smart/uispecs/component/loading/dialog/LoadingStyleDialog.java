/*
 * Builds its content in onCreate: a spinner always, followed by a text view only when a message
 * was given. The dialog can't be dismissed by back or by touching outside, so the code that shows
 * it must dismiss it.
 */
package com.tuya.smart.uispecs.component.loading.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A dialog that shows a spinner and, when given, a message.
 */
public class LoadingStyleDialog extends Dialog {
    private final String message;

    public LoadingStyleDialog(Context context, String message) {
        super(context);
        this.message = message;
        // Not cancelable, so the spinner stays up until dismissed in code.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.addView(new ProgressBar(getContext()));
        // A null message gives a spinner alone.
        if (message != null) {
            TextView text = new TextView(getContext());
            text.setText(message);
            layout.addView(text);
        }
        setContentView(layout);
    }
}
