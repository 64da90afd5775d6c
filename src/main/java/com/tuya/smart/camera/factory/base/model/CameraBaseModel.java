/*
 * Looks up the device bean and the camera by device id once, at construction, and forwards panel
 * actions to the camera. Asynchronous answers come back through reply(what), which posts a Message
 * with that what to the presenter's handler. Playback frames come through onFrame as MSG_FRAME.
 * The getters dereference the device bean and camera without checks, so callers test isInitCamera
 * first. onDestroy disconnects the camera.
 */
package com.tuya.smart.camera.factory.base.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.camerasdk.CameraSdkProvider;
import com.tuya.smart.camera.camerasdk.ITuyaSmartCamera;
import com.tuya.smart.camera.camerasdk.TuyaSmartCamera;
import com.tuya.smart.camera.camerasdk.bean.TimePieceBean;
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaOta;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * Base of the camera panels' models: the device and its camera; answers come to the presenter's
 * handler as messages (arg1 0: success, 1: failure).
 */
public abstract class CameraBaseModel extends BaseModel implements ITuyaSmartCamera.OnFrameListener {
    /**
     * These codes are the what of messages posted to mHandler; the receiver tells answers apart
     * only by them, so the values must stay distinct.
     */
    public static final int MSG_CONNECT = 2033;
    public static final int MSG_MUTE = 2024;
    public static final int MSG_CLARITY = 2054;
    public static final int MSG_TALK = 2022;
    public static final int MSG_RECORD_BEGIN = 2019;
    public static final int MSG_RECORD_OVER = 2020;
    public static final int MSG_VERSION = 2060;
    public static final int MSG_FRAME = 2080;

    protected final DeviceBean deviceBean;
    protected final ITuyaSmartCamera camera;
    /**
     * Set by startPlayBack; nextPieceIndex looks it up to find the following piece.
     */
    protected TimePieceBean currentPiece;

    public CameraBaseModel(Context context, Handler handler, String devId) {
        super(context, handler);
        // An unknown id leaves deviceBean null; isInitCamera reports whether both lookups gave
        // non-null values.
        deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        camera = TuyaSmartCamera.of(devId);
    }

    protected ITuyaSmartCamera.OperationCallBack reply(final int what) {
        return new ITuyaSmartCamera.OperationCallBack() {
            @Override
            public void onSuccess(String data) {
                // Success message: arg1 0, arg2 0, obj the data string from the camera.
                mHandler.sendMessage(Message.obtain(mHandler, what, 0, 0, data));
            }

            @Override
            public void onFailure(int errCode) {
                // Failure message: arg1 1, arg2 the error code and no obj. A connect failing with
                // code -3 posts what 2033, arg1 1, arg2 -3.
                mHandler.sendMessage(Message.obtain(mHandler, what, 1, errCode));
            }
        };
    }

    public boolean isInitCamera() {
        // For an unknown device id this gives false, and every getter below would then throw.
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
        // Starting and stopping talk both answer with MSG_TALK, so the message alone does not say
        // which of the two answered.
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

    /** Plays the record piece from its play time; its frames come as MSG_FRAME (obj: the frame's info). */
    protected void startPlayBack(TimePieceBean piece, ITuyaSmartCamera.OperationCallBack callBack, ITuyaSmartCamera.OperationCallBack finishCallBack) {
        // The piece is stored and the frame listener set before playback starts, so the first
        // frames and later nextPieceIndex calls refer to this piece.
        currentPiece = piece;
        camera.setOnFrameListener(this);
        // The start, end and play times are passed as stored in the piece; the caller's own
        // callbacks answer here, not reply().
        camera.startPlayBack(piece.getStartTime(), piece.getEndTime(), piece.getPlayTime(), callBack, finishCallBack);
    }

    @Override
    public void onFrame(TuyaVideoFrameInfo info) {
        // Each frame becomes its own message, with the frame info as obj and arg1 0.
        mHandler.sendMessage(Message.obtain(mHandler, MSG_FRAME, info));
    }

    public TimePieceBean getCurrentTimePieceBean() {
        return currentPiece;
    }

    /** The index of the piece after the playing one among the pieces, or -1. */
    public int nextPieceIndex(List<TimePieceBean> pieces) {
        // With three pieces and the current one at index 1, the result is 2. If the current one is
        // last, is not in the list, or the list is null, the result is -1.
        int index = pieces == null ? -1 : pieces.indexOf(currentPiece);
        return index != -1 && index + 1 < pieces.size() ? index + 1 : -1;
    }

    /** Tells the newer firmware of the cloud data, if any. */
    public void checkCameraVersion() {
        // The first entry whose upgrade status is 1 is posted as MSG_VERSION and the loop stops,
        // so at most one message goes out. None goes out if no entry matches.
        for (UpgradeInfoBean info : new TuyaOta(getDevId()).getOtaInfo()) {
            if (info.getUpgradeStatus() == 1) {
                mHandler.sendMessage(Message.obtain(mHandler, MSG_VERSION, info));
                return;
            }
        }
    }

    @Override
    public void onDestroy() {
        // The check is needed because the camera lookup at construction can leave this null.
        if (camera != null) {
            camera.disconnect();
        }
    }
}
