package com.tuya.smart.camera.newui.model;

import com.tuya.smart.camera.camerasdk.CameraSdkProvider;
import com.tuya.smart.camera.camerasdk.bean.TimePieceBean;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;

import java.util.List;
import java.util.Map;

/**
 * The SD-card playback's camera; answers come to the presenter's handler as messages.
 */
public interface INewUICameraPalybackModel {
    String getDeviceName();

    String getDevId();

    String getProductId();

    boolean isInitCamera();

    CameraSdkProvider getSdkProvider();

    void generateMonitor(Object view);

    boolean inOnline();

    boolean isConnect();

    void connect();

    void disconnect();

    boolean isDeviceSleep();

    void enableDeviceSleep(boolean sleep);

    boolean isSupportWirelessWake();

    boolean isWirelessWake();

    void enableWirelessWake();

    void setPlayMode(ICameraP2P.PLAYMODE mode);

    ICameraP2P.PLAYMODE mode();

    void onResume();

    void onPause();

    boolean isFont();

    void onDestroy();

    int stateSDCard();

    void formatSDCard();

    void requestSDFormatPercent();

    /** Days with records by month: "yyyyMM" to day numbers. */
    Map<String, List<String>> getBackDataCache();

    void backDataInitInquiryByMonth(int year, int month);

    /** Loads the record pieces of the day "yyyyMMdd", which becomes the current day. */
    void backDataInquiryByDay(String day, boolean refresh);

    String getCurrentPlaybackDay();

    List<TimePieceBean> getPlaybackDataInDay(String day);

    TimePieceBean getCurrentTimePieceBean();

    void deleteCurrentTimePieceBean();

    /** The index of the piece after the current one in the current day, or -1. */
    int waitTimePieceListIndexOf();

    void startPlayback(TimePieceBean piece);

    void seekBackVideo(TimePieceBean piece);

    /** 0: none, 1: playing, 2: paused, 3: over. */
    int playbackState();

    void playbackPause();

    void playbackResume();

    void stopPlayback();

    boolean isMuting();

    void setMuteValue(ICameraP2P.PLAYMODE mode);

    void getMuteValue();

    void resumeMuteValue(ICameraP2P.PLAYMODE mode, int mute);

    int getPlaybackLastMuteValue();

    void setPlaybackLastMuteValue(int mute);

    void snapShoot(String folder);

    boolean isRecording();

    void startVideoRecord(String folder, String name);

    void stopVideoRecord();
}
