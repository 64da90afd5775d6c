package com.tuya.smart.camera.factory.base.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.camerasdk.CameraSdkProvider;
import com.tuya.smart.camera.camerasdk.ITuyaSmartCamera;
import com.tuya.smart.camera.camerasdk.TuyaSmartCamera;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaOta;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Base of the camera panels' models: the device and its camera; answers come to the presenter's
 * handler as messages (arg1 0: success, 1: failure).
 */
public abstract class CameraBaseModel extends BaseModel {
    public static final int MSG_CONNECT = 2033;
    public static final int MSG_MUTE = 2024;
    public static final int MSG_CLARITY = 2054;
    public static final int MSG_TALK = 2022;
    public static final int MSG_RECORD_BEGIN = 2019;
    public static final int MSG_RECORD_OVER = 2020;
    public static final int MSG_VERSION = 2060;

    protected final DeviceBean deviceBean;
    protected final ITuyaSmartCamera camera;

    public CameraBaseModel(Context context, Handler handler, String devId) {
        super(context, handler);
        deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        camera = TuyaSmartCamera.of(devId);
    }

    protected ITuyaSmartCamera.OperationCallBack reply(final int what) {
        return new ITuyaSmartCamera.OperationCallBack() {
            @Override
            public void onSuccess(String data) {
                mHandler.sendMessage(Message.obtain(mHandler, what, 0, 0, data));
            }

            @Override
            public void onFailure(int errCode) {
                mHandler.sendMessage(Message.obtain(mHandler, what, 1, errCode));
            }
        };
    }

    public boolean isInitCamera() {
        return deviceBean != null && camera != null;
    }

    public String getDeviceName() {
        return deviceBean.getName();
    }

    public String getDevId() {
        return deviceBean.getDevId();
    }

    public String getProductId() {
        return deviceBean.getProductId();
    }

    public CameraSdkProvider getSdkProvider() {
        return camera.getSdkProvider();
    }

    public void generateMonitor(Object view) {
        camera.generateMonitor(view);
    }

    public boolean isOnline() {
        return camera.isOnline();
    }

    public void connect() {
        camera.connect(reply(MSG_CONNECT));
    }

    public void disconnect() {
        camera.disconnect();
    }

    public boolean isMuting() {
        return camera.isMute();
    }

    public boolean isRecording() {
        return camera.isRecording();
    }

    public boolean isTalking() {
        return camera.isTalking();
    }

    public void startTalk() {
        camera.startAudioTalk(reply(MSG_TALK));
    }

    public void stopTalk() {
        camera.stopAudioTalk(reply(MSG_TALK));
    }

    public boolean isSupportPTZ() {
        return camera.isSupportPTZ();
    }

    public int stateSDCard() {
        return camera.getSdStatus();
    }

    public int playbackState() {
        return camera.getPlayBackState();
    }

    public void stopPlayback() {
        camera.stopPlayBack();
    }

    /** Tells the newer firmware of the cloud data, if any. */
    public void checkCameraVersion() {
        for (UpgradeInfoBean info : new TuyaOta(getDevId()).getOtaInfo()) {
            if (info.getUpgradeStatus() == 1) {
                mHandler.sendMessage(Message.obtain(mHandler, MSG_VERSION, info));
                return;
            }
        }
    }

    @Override
    public void onDestroy() {
        if (camera != null) {
            camera.disconnect();
        }
    }
}
