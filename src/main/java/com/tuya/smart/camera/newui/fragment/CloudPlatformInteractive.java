package com.tuya.smart.camera.newui.fragment;

/**
 * What the pan-tilt ("cloud platform") tab asks of the panel.
 */
public interface CloudPlatformInteractive {
    void gotoCloudCallback();
}
