/*
 * Contract for a camera panel model, extending IPanelModel. It covers connection, live play, talk,
 * video recording, PTZ movement, SD card status and formatting, mute, clarity, humidity and
 * temperature queries, and day- or month-based playback. Many request or get methods return void,
 * such as requestCameraInfo, getVideoClarity and getMuteValue. Their results must therefore reach
 * callers some other way than a return value. State is exposed through is-checks and int-returning
 * methods such as playbackState and stateSDCard.
 */
package com.tuya.smart.camera.typlayer.model;

import com.tuya.smart.camera.camerasdk.bean.TimePieceBean;
import com.tuya.smart.camera.camerasdk.mode.PTZDirection;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.factory.base.model.IPanelModel;

import java.util.List;
import java.util.Map;

public interface ITYCameraPanelModel extends IPanelModel {

    String getCurrentRecordTime();

    String getCurrentPlaybackDay();

    List<TimePieceBean> getPlaybackDataInDay();

    Map<String, List<String>> getBackDataCache();

    Object getCameraChime();

    void connect();

    void disconnect();

    void playbackPause();

    void playbackResume();

    void seekBackVideo(TimePieceBean timePieceBean);

    void getVideoClarity();

    /**
     * A mute value is stored together with a play mode. The only reader declared here,
     * getlastPlaybackMuteValue, takes no mode.
     */
    void setlastMuteValue(ICameraP2P.PLAYMODE breakMode, int muteValue);

    int getlastPlaybackMuteValue();

    void setMuteValue(ICameraP2P.PLAYMODE playmode);

    void getMuteValue();

    boolean isMuting();

    boolean isCameraMoving();

    boolean isPlaying();

    boolean isTalking();

    boolean isRecording();

    boolean isSupportPTZ();

    boolean isSupportCameraChime();

    int callMode();

    ICameraP2P.PLAYMODE mode();

    int playbackState();

    int stateSDCard();

    void startCameraMove(PTZDirection direction);

    void stopCameraMove();

    void queryHumidity();

    void queryTemperature();

    void stopPlay();

    void startPlay();

    void addRecordTimeCount();

    void stopVideoRecord();

    void startTalk();

    void stopTalk();

    void requestCameraInfo();

    void requestWifiSignal();

    void requestSDFormatPercent();

    void formatSDCard();

    void checkCameraVersion();

    /**
     * Playback lookups come in two forms: by day, given as a string, and by month, given as
     * separate year and month ints.
     */
    void backDataInquiryByDay(String time);

    void backDataInitInquiryByMonth(int year, int month);

    void startPlayback(TimePieceBean timePieceBean);

    void stopPlayback();

    void generateMonitor(Object holder);

    void setVideoClarity();

    void stopRecordTime();

    /**
     * onDestroy is redeclared from IPanelModel and adds no new parameters or return type.
     */
    @Override
    void onDestroy();

}
