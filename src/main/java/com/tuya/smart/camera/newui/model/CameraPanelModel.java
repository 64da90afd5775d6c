/*
 * Wraps the camera held by CameraBaseModel. Queries return their value directly. Commands pass
 * reply(code), so the answer arrives later on the handler given here, under that code. Pan-tilt
 * moves send no answer.
 */
package com.tuya.smart.camera.newui.model;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.camerasdk.mode.PTZDirection;
import com.tuya.smart.camera.factory.base.model.CameraBaseModel;

/**
 * The live panel's camera: each answer comes to the presenter's handler as a message (arg1 0: success, 1: failure).
 */
public class CameraPanelModel extends CameraBaseModel {
    /**
     * These codes share one handler with the base class's codes (MSG_MUTE, MSG_CLARITY,
     * MSG_RECORD_BEGIN and more) and with the presenter's own messages, so every value must stay
     * distinct.
     */
    public static final int MSG_PREVIEW = 2034;
    public static final int MSG_SNAPSHOT = 2017;
    public static final int MSG_ADD_POINT = 2018;
    public static final int MSG_SLEEP = 2050;

    public CameraPanelModel(Context context, Handler handler, String devId) {
        super(context, handler, devId);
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

    public void startPreview() {
        camera.startPreview(reply(MSG_PREVIEW));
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
        // The same capture answers under MSG_ADD_POINT or MSG_SNAPSHOT, so the presenter can tell
        // a pan-tilt point from a plain photo.
        camera.snapshot(folder, reply(addPoint ? MSG_ADD_POINT : MSG_SNAPSHOT));
    }

    public void startRecord(String folder, String name) {
        camera.startRecord(folder, name, reply(MSG_RECORD_BEGIN));
    }

    public void stopRecord() {
        camera.stopRecord(reply(MSG_RECORD_OVER));
    }

    public int getCallMode() {
        return camera.getCallMode();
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

    /** Leaving the screen: the record is saved, talk and stream stop. */
    public void onPause() {
        // Recording and talk are stopped only when active, and before the stream; the record stop
        // still answers through MSG_RECORD_OVER.
        if (camera.isRecording()) {
            stopRecord();
        }
        if (camera.isTalking()) {
            stopTalk();
        }
        camera.stopPreview();
    }
}
