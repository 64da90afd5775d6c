/*
 * The screen side of SD-card playback. It shows loading and error states as string resource ids,
 * the chosen day and its timeline of record pieces, play state, snapshot and record feedback, and
 * mute. isScreenOperatorVisible is its only query.
 */
package com.tuya.smart.camera.newui.view;

import com.tuya.smart.camera.camerasdk.bean.TimePieceBean;

import java.util.List;

/**
 * What the SD-card playback's presenter shows.
 */
public interface ICameraPlaybackView {
    void showVideoLoading(int state, int msgId);

    void hideLoading();

    void updateDayText(String day);

    void screenToolBarShow(boolean show);

    boolean isScreenOperatorVisible();

    void screenViewConfigurationChanged(boolean isPortrait);

    void allControllerBtnEnableState(boolean enable);

    void otherControllerBtnEableLiveState(boolean enable);

    /**
     * Card-present and no-card errors are separate calls.
     */
    void errorBySdcardCameraPlaybackUI(int msgId);

    void errorByNoSdcardCameraPlaybackUI();

    void showFormatSDCardDialog();

    void errorCameraPlaybackUI(int msgId);

    /**
     * Like the one-argument form, but also takes a button text id.
     */
    void errorCameraPlaybackUI(int msgId, int btnId);

    void noDeviceOnline();

    void showCameraPlaybackUI();

    void updatePlayUIStatus(boolean isPlaying);

    void updateTimerRuler(List<TimePieceBean> pieces, long currentTime);

    void setCurrentTimeInMillisecond(long time);

    void clearTimeViewPieceData();

    void startSnapshot();

    void startVideoSnapshot();

    void showPhoto(String path, String tip);

    void dissmissPhoto();

    void startRecordRefresh();

    void stopRecordRefresh();

    /**
     * Takes an int mute state rather than a boolean.
     */
    void muteView(int mute);

    void showToast(int msgId, int toastType);
}
