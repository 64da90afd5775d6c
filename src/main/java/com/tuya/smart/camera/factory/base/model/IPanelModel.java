package com.tuya.smart.camera.factory.base.model;

import com.tuya.smart.camera.camerasdk.CameraSdkProvider;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;

/**
 * What every camera panel's model gives: the device, its camera's video surface, the play mode and the record.
 */
public interface IPanelModel {
    boolean isInitCamera();

    String getDevId();

    String getDeviceName();

    String getProductId();

    boolean isOnline();

    CameraSdkProvider getSdkProvider();

    void setPlayMode(ICameraP2P.PLAYMODE mode);

    void startVideoRecord();

    void onDestroy();
}
