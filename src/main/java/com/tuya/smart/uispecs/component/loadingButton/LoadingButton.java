/*
 * A plain Button with only the XML constructor, so it is inflated from layouts; no loading state
 * is added here.
 */
package com.tuya.smart.uispecs.component.loadingButton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The UI kit's main action button.
 */
public class LoadingButton extends Button {
    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
