package com.tuya.smart.camera.newui.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.camerasdk.CameraSdkProvider;
import com.tuya.smart.camera.camerasdk.ITuyaSmartCamera;
import com.tuya.smart.camera.camerasdk.TuyaSmartCamera;
import com.tuya.smart.camera.camerasdk.mode.PTZDirection;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaOta;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * The live panel's camera: each answer comes to the presenter's handler as a message (arg1 0: success, 1: failure).
 */
public class CameraPanelModel extends BaseModel {
    public static final int MSG_CONNECT = 2033;
    public static final int MSG_PREVIEW = 2034;
    public static final int MSG_MUTE = 2024;
    public static final int MSG_CLARITY = 2054;
    public static final int MSG_SNAPSHOT = 2017;
    public static final int MSG_ADD_POINT = 2018;
    public static final int MSG_RECORD_BEGIN = 2019;
    public static final int MSG_RECORD_OVER = 2020;
    public static final int MSG_TALK = 2022;
    public static final int MSG_SLEEP = 2050;
    public static final int MSG_VERSION = 2060;

    private final DeviceBean deviceBean;
    private final ITuyaSmartCamera camera;

    public CameraPanelModel(Context context, Handler handler, String devId) {
        super(context, handler);
        deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        camera = TuyaSmartCamera.of(devId);
    }

    private ITuyaSmartCamera.OperationCallBack reply(final int what) {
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

    public boolean isSupportSleep() {
        return camera.isSupportSleep();
    }

    public boolean isSleep() {
        return camera.isSleep();
    }

    public void setSleep(boolean sleep) {
        camera.setSleep(sleep, reply(MSG_SLEEP));
    }

    public void connect() {
        camera.connect(reply(MSG_CONNECT));
    }

    public void startPreview() {
        camera.startPreview(reply(MSG_PREVIEW));
    }

    public boolean isMute() {
        return camera.isMute();
    }

    public void setMute(boolean mute) {
        camera.setMute(mute, reply(MSG_MUTE));
    }

    public int getVideoClarity() {
        return camera.getVideoClarity();
    }

    public void setVideoClarity(int clarity) {
        camera.setVideoClarity(clarity, reply(MSG_CLARITY));
    }

    public void snapshot(String folder, boolean addPoint) {
        camera.snapshot(folder, reply(addPoint ? MSG_ADD_POINT : MSG_SNAPSHOT));
    }

    public boolean isRecording() {
        return camera.isRecording();
    }

    public void startRecord(String folder, String name) {
        camera.startRecord(folder, name, reply(MSG_RECORD_BEGIN));
    }

    public void stopRecord() {
        camera.stopRecord(reply(MSG_RECORD_OVER));
    }

    public boolean isTalking() {
        return camera.isTalking();
    }

    public int getCallMode() {
        return camera.getCallMode();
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

    public void startPtz(PTZDirection direction) {
        camera.startPtz(direction);
    }

    public void stopPtz() {
        camera.stopPtz();
    }

    public String getWifiSignal() {
        return camera.getWifiSignal();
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

    /** Leaving the screen: the record is saved, talk and stream stop. */
    public void onPause() {
        if (camera.isRecording()) {
            stopRecord();
        }
        if (camera.isTalking()) {
            stopTalk();
        }
        camera.stopPreview();
    }

    @Override
    public void onDestroy() {
        if (camera != null) {
            camera.disconnect();
        }
    }
}
