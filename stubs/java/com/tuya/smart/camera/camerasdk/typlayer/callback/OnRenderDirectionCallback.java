// Stand-in for the Tuya camera SDK's swipe callback of the video view.
package com.tuya.smart.camera.camerasdk.typlayer.callback;

public interface OnRenderDirectionCallback {
    void onLeft();

    void onRight();

    void onUp();

    void onDown();

    void onCancel();
}
