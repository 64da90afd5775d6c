// Stand-in for the Tuya camera SDK's camera of a device: P2P stream, sound, clarity, talk, snapshot, record, PTZ, sleep.
package com.tuya.smart.camera.camerasdk;

import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;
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

    // Playback of the SD card's records ("camera"."records" of the device) and of the cloud storage.
    interface OnFrameListener {
        void onFrame(TuyaVideoFrameInfo info);
    }

    /** Answers the days of the month (1-12) with records, as a JSON array of day numbers. */
    void queryRecordDaysByMonth(int year, int month, OperationCallBack callBack);

    /** Answers the day's record pieces, as a JSON array of {startTime, endTime} in seconds. */
    void queryRecordTimeSliceByDay(int year, int month, int day, OperationCallBack callBack);

    /** Plays [playTime, endTime] of the SD card: a frame a second to the frame listener, then finishCallBack. */
    void startPlayBack(int startTime, int endTime, int playTime, OperationCallBack callBack, OperationCallBack finishCallBack);

    /** The same from the cloud storage, opened with its authority (valid until its "expiration", in seconds) and secret. */
    void startCloudPlayBack(String authorityJson, String encryptKey, int startTime, int endTime, int playTime, OperationCallBack callBack,
                            OperationCallBack finishCallBack);

    void pausePlayBack(OperationCallBack callBack);

    void resumePlayBack(OperationCallBack callBack);

    void stopPlayBack();

    /** 0: none, 1: playing, 2: paused, 3: over. */
    int getPlayBackState();

    void setOnFrameListener(OnFrameListener listener);

    /** 1: normal, 2: to be formatted, 3: full, 4: formatting, 5: no card. */
    int getSdStatus();

    void formatSdCard(OperationCallBack callBack);

    /** Answers the format progress in percent. */
    void getFormatPercent(OperationCallBack callBack);

    /** A low-power camera that sleeps until it is woken over the air. */
    boolean isSupportWirelessWake();

    boolean isWirelessWake();

    void wirelessWake(OperationCallBack callBack);

    // What the TY panel shows besides: sensors, sound hardware, the doorbell's chime.

    /** The temperature and humidity the camera reports, or null. */
    String getTemperature();

    String getHumidity();

    /** The camera's sound hardware as it reports it (-1 when not reported). */
    int getHardwareCapabilityCount();

    int getHardwareCapability();

    /** The chime a doorbell rings ("0" while not chosen), or null for a camera without one. */
    String getChimeType();
}
