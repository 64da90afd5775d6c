// Stand-in for the Tuya camera SDK's video renderer: gives the surface a camera's stream is drawn on.
package com.tuya.smart.camera.camerasdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public enum CameraSdkProvider {
    TUYA;

    public View createVideoView(Context context) {
        View view = new View(context);
        view.setBackgroundColor(Color.BLACK);
        return view;
    }
}
