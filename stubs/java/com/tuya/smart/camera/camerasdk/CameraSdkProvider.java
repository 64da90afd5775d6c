// Stand-in for the Tuya camera SDK's video renderer: gives the surface a camera's stream is drawn on.
package com.tuya.smart.camera.camerasdk;

import android.content.Context;
import android.view.View;

public enum CameraSdkProvider {
    TUYA;

    /** The stand-in stream's picture: one colour, which its snapshots have too. */
    public static final int FRAME_COLOR = 0xFF546E7A;

    public View createVideoView(Context context) {
        View view = new View(context);
        view.setBackgroundColor(FRAME_COLOR);
        return view;
    }
}
