package com.tuya.smart.camera.factory.base.presenter;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;

/**
 * Base of the camera presenters: the camera device they show.
 */
public abstract class CameraBasePresenter extends BasePresenter {
    protected final Context mContext;

    public CameraBasePresenter(Context context) {
        mContext = context;
    }

    public abstract String getDeviceName();

    public abstract String getDevId();

    public abstract String getProductId();
}
