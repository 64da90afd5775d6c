package com.tuya.smart.camera.typlayer.model;

/**
 * A control of the panel's board was used (its view id), for the camera's panel presenter.
 */
public class PanelFuncEvent {
    public final String devId;
    public final int funcId;

    public PanelFuncEvent(String devId, int funcId) {
        this.devId = devId;
        this.funcId = funcId;
    }
}
