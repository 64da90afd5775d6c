// Stand-in for the Tuya camera SDK's camera of a device: P2P stream, sound, clarity, talk, snapshot, record, PTZ, sleep.
package com.tuya.smart.camera.camerasdk;

import com.tuya.smart.camera.camerasdk.mode.PTZDirection;

public interface ITuyaSmartCamera {
    int CLARITY_SD = 2;
    int CLARITY_HD = 4;

    /** Answers come on the main thread. */
    interface OperationCallBack {
        void onSuccess(String data);

        void onFailure(int errCode);
    }

    CameraSdkProvider getSdkProvider();

    boolean isOnline();

    boolean isSupportSleep();

    boolean isSleep();

    void setSleep(boolean sleep, OperationCallBack callBack);

    void connect(OperationCallBack callBack);

    void disconnect();

    boolean isConnected();

    void generateMonitor(Object view);

    void startPreview(OperationCallBack callBack);

    void stopPreview();

    void setMute(boolean mute, OperationCallBack callBack);

    boolean isMute();

    void setVideoClarity(int clarity, OperationCallBack callBack);

    int getVideoClarity();

    /** Writes a PNG into the folder; answers its path. */
    void snapshot(String folder, OperationCallBack callBack);

    void startRecord(String folder, String name, OperationCallBack callBack);

    /** Writes the record file; answers its path. */
    void stopRecord(OperationCallBack callBack);

    boolean isRecording();

    void startAudioTalk(OperationCallBack callBack);

    void stopAudioTalk(OperationCallBack callBack);

    boolean isTalking();

    /** 1: one way at a time (push to talk), 2: both ways. */
    int getCallMode();

    boolean isSupportPTZ();

    void startPtz(PTZDirection direction);

    void stopPtz();

    /** The Wi-Fi signal the camera reports, or null. */
    String getWifiSignal();
}
