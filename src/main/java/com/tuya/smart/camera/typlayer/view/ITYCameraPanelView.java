/*
 * The screen side of the camera panel, called by its presenter to show the state of live view, SD
 * card playback, recording, talk and the board's dialogs. The presenter passes the state in plain
 * values, such as the mute flag as 1 or 0 and the loading state as 1 or 0, and the ruler time in
 * milliseconds.
 */
package com.tuya.smart.camera.typlayer.view;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.camera.camerasdk.bean.TimePieceBean;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.widget.CalendarManager;

import java.util.List;
import java.util.Map;

/**
 * The TY camera panel as its presenter drives it: live view, playback of the SD card, record, talk, PTZ.
 */
public interface ITYCameraPanelView {
    void updateTitle(String name);

    void screenToolBarShow(boolean display);

    boolean isScreenOperatorVisible();

    /**
     * nType is 1 when muted and 0 otherwise, as the presenter reads it from the model.
     */
    void muteView(int nType, boolean uiUpdate);

    void changeBtTalkbackStatus(boolean isStartAudioTalk);

    /**
     * True for the normal screen, false in landscape full screen.
     */
    void screenViewShift(boolean isNomalScreen);

    void setClarityView(int clarity);

    void updateWifiSignal(String signal);

    void startRecordRefresh(ICameraP2P.PLAYMODE mode);

    void stopRecordRefresh();

    CalendarManager getCalendManager();

    void updateRecordTime(String time);

    void setCalanderManageDate(int year, int month, int day);

    void showCalander();

    /**
     * playTime is in milliseconds.
     */
    void updateTimerRuler(List<TimePieceBean> timePieces, long playTime);

    void updateTemperatureSignal(String temperature);

    void updateHumiditySignal(String humidity);

    void showPlaybackUI();

    void updatePlayUIStatus(boolean isPlaying);

    void showFormatSDCardDialog();

    void versionCheckSuccCallback(String version, UpgradeInfoBean info);

    /**
     * The presenter passes 0 first, then the SD card state, or 0 when there is nothing to play.
     */
    void hidePlaybackUI(int playbackVideoTypeNone, int sdCardState);

    void showPlaybackOverUI(int completeTxtId);

    void showPreviewUI();

    void hidePreviewUI(int error_msg_id);

    void updateCalender(Map<String, List<String>> calenderMap);

    /**
     * State 1 shows loading with the message; 0 with null hides it.
     */
    void togglevideoLoading(int state, String message);

    void noDeviceOnline();

    void gotoCameraChimeActivity();

    void showPTZDialog();
}
