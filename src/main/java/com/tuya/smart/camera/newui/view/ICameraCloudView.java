/*
 * Declares what CameraCloudPresenter calls on its screen: loading states, the day and range lists,
 * the time ruler, the play controls, and the results of mute, record and snapshot.
 */
package com.tuya.smart.camera.newui.view;

import com.tuya.smart.camera.bean.TimeRangeBean;
import com.tuya.smart.camera.camerasdk.bean.TimePieceBean;

import java.util.List;

/**
 * What the cloud-storage presenter shows.
 */
public interface ICameraCloudView {
    /**
     * The presenter passes 1 when it starts playing, 2 once playback is running, 3 on failure and
     * 4 at the end, each with a string resource id.
     */
    void showVideoLoading(int loadingType, int msgId);

    void showNoCloudDataView();

    void showCloudDataView();

    void updateDayListView();

    void dayListViewFirstAutoClick();

    void updateTimeRangeListView(List<TimeRangeBean> data);

    void errorCameraCloudLiveUI(int resId);

    void videoOnPause();

    void videoOnResume();

    void muteView(int muteStatus);

    void startRecordRefresh();

    void stopRecordRefresh();

    void showToast(int stringId, int type);

    void otherControllerBtnEableState(boolean value);

    void allControllerBtnEnableState(boolean enable);

    void showFormatSDCardDialog();

    /**
     * Times are in milliseconds, while the pieces themselves hold seconds.
     */
    void updateTimerRuler(List<TimePieceBean> timePieceBeanList, long startTimeInMillisecond);

    void updateTimerRulerCurrentTime(long currentTime);

    void screenViewConfigurationChanged(boolean bLandsacpe);

    /**
     * The presenter passes the saved file's path first and the tip text second.
     */
    void showPhoto(String photoUrl, String photoPath);
}
