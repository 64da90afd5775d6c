/*
 * Generic over the panel's model type. Every method delegates to mModel, which the constructor
 * leaves unset, so a subclass must assign it before any call or a NullPointerException follows.
 * onDestroy tears down the model before the base presenter.
 */
package com.tuya.smart.camera.factory.base.presenter;

import android.content.Context;

import com.tuya.smart.camera.camerasdk.CameraSdkProvider;
import com.tuya.smart.camera.factory.base.model.CameraBaseModel;

/**
 * Base of the live panels' presenters: the device and video surface come from the panel's model.
 */
public abstract class CameraPanelBasePresenter<M extends CameraBaseModel> extends CameraBasePresenter {
    /**
     * Null until the subclass assigns it.
     */
    protected M mModel;

    public CameraPanelBasePresenter(Context context) {
        super(context);
    }

    @Override
    public String getDeviceName() {
        return mModel.getDeviceName();
    }

    @Override
    public String getDevId() {
        return mModel.getDevId();
    }

    @Override
    public String getProductId() {
        return mModel.getProductId();
    }

    public boolean checkCameraInit() {
        return mModel.isInitCamera();
    }

    public CameraSdkProvider getSdkProvider() {
        return mModel.getSdkProvider();
    }

    public void generateMonitor(Object view) {
        mModel.generateMonitor(view);
    }

    public boolean isSupportPTZ() {
        return mModel.isSupportPTZ();
    }

    @Override
    public void onDestroy() {
        // The model goes first, which disconnects the camera, then the base presenter's own
        // teardown runs.
        mModel.onDestroy();
        super.onDestroy();
    }
}
