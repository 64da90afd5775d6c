/*
 * The screen side of CameraPanelPresenter, called after each handled message or user action. Texts
 * come as string resource ids, and camera values such as clarity and call mode come as plain ints.
 * isScreenOperatorVisible is the only query.
 */
package com.tuya.smart.camera.newui.view;

import android.content.Intent;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;

/**
 * What the live panel's presenter shows.
 */
public interface ICameraPanelView {
    void changeCallmodeView(int callmode);

    void updateWifiSignal(String signal);

    void screenViewConfigurationChanged(boolean isPortrait);

    void dissmissPhoto();

    void screenToolBarShow(boolean show);

    void screenFullPtzShow(boolean show);

    /**
     * The presenter passes 1 while connecting or changing sleep, and 0 for the sleep tip.
     */
    void showVideoLoading(int status, int msgId);

    void updateTitle(String dpName);

    void noDeviceOnline();

    void versionCheckSuccCallback(String version, UpgradeInfoBean upgradeBean);

    /**
     * The presenter passes a ready tip text as the second argument.
     */
    void showPhoto(String path, String cloudThumbnailPath);

    void showFormatSDCardDialog();

    void startSnapshot();

    void startVideoSnapshot();

    void errorCameraLiveUI(int title, int message);

    void errorMonitorUI(int title, int message);

    void showCameraLiveUI();

    void startRecordRefresh();

    void stopRecordRefresh();

    void setClarityView(int quality);

    void changeBtTalkbackStatus(boolean isTalking, int callMode);

    void stopSingleSpeaking();

    void stopSingleSpeakingWithOutMute();

    void setClarityViewFail();

    /**
     * 1 means muted, 0 means sound on.
     */
    void muteView(int isMute);

    boolean isScreenOperatorVisible();

    void otherControllerBtnEableByRecordState(boolean enable);

    void allControllerBtnEnableState(boolean enable);

    /**
     * The presenter always passes 1 as the toast type.
     */
    void showToast(int msgId, int toastType);

    void isHideOperaTab(boolean isHide);

    void showAddPointView(String imageUrl);

    void gotoActivity(Intent intent);
}
