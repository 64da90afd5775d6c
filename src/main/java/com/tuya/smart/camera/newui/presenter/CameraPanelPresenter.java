/*
 * Drives the live-view screen. onResume checks that the device is online, checks firmware once,
 * and connects unless the camera sleeps; the answers then chain connect, preview and live UI
 * through handleMessage. User actions go to CameraPanelModel, and their answers come back through
 * the same handler to update ICameraPanelView. The handler also carries this class's own delayed
 * messages, which hide the full-screen bar and the photo. isPortrait follows configuration changes
 * and decides whether a tap on the video toggles the overlays.
 */
package com.tuya.smart.camera.newui.presenter;

import android.Manifest;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Message;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.ITuyaSmartCamera;
import com.tuya.smart.camera.camerasdk.mode.PTZDirection;
import com.tuya.smart.camera.factory.base.presenter.CameraPanelBasePresenter;
import com.tuya.smart.camera.newui.activity.CameraCloudActivity;
import com.tuya.smart.camera.newui.model.CameraPanelModel;
import com.tuya.smart.camera.newui.view.ICameraPanelView;
import com.tuya.smart.camera.utils.Constants;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The live panel of a camera: connects, plays and drives the camera's controls.
 */
public class CameraPanelPresenter extends CameraPanelBasePresenter<CameraPanelModel> {
    /**
     * These codes share mHandler with the model's reply codes and must not equal any of them.
     */
    private static final int MSG_DISMISS_PHOTO = 2096;
    private static final int MSG_HIDE_SCREEN_BAR = 2097;
    /**
     * The full-screen toolbar stays this many milliseconds before MSG_HIDE_SCREEN_BAR hides it.
     */
    private static final int SCREEN_BAR_SHOW_TIME = 5000;

    private final ICameraPanelView mView;
    private boolean isPortrait = true;
    /**
     * Makes checkCameraVersion run only on the first onResume that finds the device online.
     */
    private boolean versionChecked;

    public CameraPanelPresenter(Context context, String devId, ICameraPanelView view) {
        super(context);
        mView = view;
        // The model gets mHandler, so each reply lands in handleMessage below.
        mModel = new CameraPanelModel(context, mHandler, devId);
    }

    public boolean isDeviceOnline() {
        return mModel.isOnline();
    }

    public boolean issupportSleep() {
        return mModel.isSupportSleep();
    }

    public boolean isPortrait() {
        return isPortrait;
    }

    public boolean isDoubleTalking() {
        // Call mode 2 is two-way talk; mode 1 is push-to-talk, which mutes the camera while
        // speaking.
        return mModel.isTalking() && mModel.getCallMode() == 2;
    }

    public String getCurrentPlaybackDay() {
        // This is always today in the device's time zone, not the day being played.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public void onResume() {
        if (!mModel.isOnline()) {
            mView.noDeviceOnline();
            return;
        }
        if (!versionChecked) {
            versionChecked = true;
            mModel.checkCameraVersion();
        }
        mView.allControllerBtnEnableState(false);
        // A sleeping camera shows the sleep tip (status 0) and is not connected; doRetry then
        // wakes it.
        if (mModel.isSleep()) {
            mView.showVideoLoading(0, R.string.ipc_errmsg_device_sleep_tip);
            return;
        }
        mView.showVideoLoading(1, R.string.ipc_errmsg_stream_connect);
        // The result comes back as MSG_CONNECT.
        mModel.connect();
    }

    public void onPause() {
        mModel.onPause();
    }

    public void doRetry() {
        if (mModel.isSleep()) {
            deviceSleepClick();
        } else {
            onResume();
        }
    }

    /** Privacy: puts the camera to sleep, or wakes it. */
    public void deviceSleepClick() {
        // The target is the opposite of the current state; the MSG_SLEEP reply reruns onResume,
        // which connects after a wake or shows the sleep tip.
        boolean sleep = !mModel.isSleep();
        mView.allControllerBtnEnableState(false);
        mView.showVideoLoading(1, sleep ? R.string.ipc_status_sleeping : R.string.ipc_status_awake);
        mModel.setSleep(sleep);
    }

    public void setMuteValue() {
        // In push-to-talk, speaking forces the sound off, so the talk is ended before the mute is
        // toggled.
        if (mModel.isTalking() && mModel.getCallMode() == 1) {
            mModel.stopTalk();
        }
        mModel.setMute(!mModel.isMuting());
    }

    public void setVideoClarity() {
        // Any clarity other than HD switches to HD.
        mModel.setVideoClarity(mModel.getVideoClarity() == ITuyaSmartCamera.CLARITY_HD
                ? ITuyaSmartCamera.CLARITY_SD : ITuyaSmartCamera.CLARITY_HD);
    }

    public void snapshotClick() {
        // If the permission is missing, the request starts with code 10 and nothing is captured;
        // the user must tap again after granting it.
        if (Constants.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, R.string.pps_open_storage)) {
            mView.startSnapshot();
            mModel.snapshot(Constants.recordSnapshotPath(), false);
        }
    }

    public void handleRecordClick() {
        if (Constants.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, R.string.pps_open_storage)) {
            if (mModel.isRecording()) {
                mModel.stopRecord();
            } else {
                // The current time in milliseconds names the file, so each record gets a new name.
                mModel.startRecord(Constants.recordPath(), String.valueOf(System.currentTimeMillis()));
            }
        }
    }

    /** While recording: asks to stop it first, and tells the caller to wait. */
    public boolean checkRecordingAction() {
        // False lets the caller go on. True means a dialog is up; Confirm only stops the recording
        // and does not resume the caller's action.
        if (!mModel.isRecording()) {
            return false;
        }
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.point_out),
                mContext.getString(R.string.pps_video_shift_tip), mContext.getString(R.string.Confirm),
                mContext.getString(R.string.cancel), true, new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        mModel.stopRecord();
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
        return true;
    }

    /** Two-way: starts or stops the talk; push-to-talk: the camera's sound is off while speaking. */
    public void talkBackClick() {
        if (mModel.isTalking()) {
            mModel.stopTalk();
        } else if (Constants.requestPermission(mContext, Manifest.permission.RECORD_AUDIO, 11, R.string.pps_open_recording)) {
            if (mModel.getCallMode() == 1) {
                // The mute is set before the talk starts, so the camera's sound is off while
                // speaking; the MSG_MUTE reply redraws the icon.
                mModel.setMute(true);
            }
            mModel.startTalk();
        }
    }

    public void setPointDirection(PTZDirection direction) {
        mModel.startPtz(direction);
    }

    public void stopPTZ() {
        mModel.stopPtz();
    }

    public void videoViewClick() {
        // In portrait a tap does nothing. In landscape it flips the toolbar, and the pad shows
        // only along with the toolbar when the camera supports pan-tilt.
        if (!isPortrait) {
            boolean show = !mView.isScreenOperatorVisible();
            mView.screenToolBarShow(show);
            mView.screenFullPtzShow(show && mModel.isSupportPTZ());
        }
    }

    public void showFullScreen() {
        mView.screenToolBarShow(true);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_SCREEN_BAR, SCREEN_BAR_SHOW_TIME);
    }

    public void removeHideScreenHandle() {
        mHandler.removeMessages(MSG_HIDE_SCREEN_BAR);
    }

    public void dismissPhotoDelay(long time) {
        mHandler.sendEmptyMessageDelayed(MSG_DISMISS_PHOTO, time);
    }

    public void dismissPhotoHandle() {
        mHandler.removeMessages(MSG_DISMISS_PHOTO);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Any orientation other than portrait counts as not portrait.
        isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        mView.screenViewConfigurationChanged(isPortrait);
    }

    /** A pan-tilt point: the current picture flies to the point list. */
    public void addPoint() {
        mModel.snapshot(Constants.recordSnapshotPath(), true);
    }

    public void gotoCloudTig() {
        mView.gotoActivity(CameraCloudActivity.gotoCameraCloudActivity(getDevId(), -1, mContext));
    }

    @Override
    public boolean handleMessage(Message msg) {
        // arg1 0 is success; any other value is failure.
        boolean ok = msg.arg1 == 0;
        switch (msg.what) {
            case CameraPanelModel.MSG_CONNECT:
                if (ok) {
                    mView.showVideoLoading(1, R.string.ipc_status_stream);
                    mModel.startPreview();
                } else {
                    mView.errorCameraLiveUI(R.string.ipc_errmsg_stream_connectfail, R.string.ipc_status_retry_tip);
                }
                break;
            // On success every control is synced with the camera's current clarity, mute, call
            // mode and Wi-Fi signal.
            case CameraPanelModel.MSG_PREVIEW:
                if (ok) {
                    mView.showCameraLiveUI();
                    mView.setClarityView(mModel.getVideoClarity());
                    mView.muteView(mModel.isMuting() ? 1 : 0);
                    mView.changeCallmodeView(mModel.getCallMode());
                    mView.changeBtTalkbackStatus(false, mModel.getCallMode());
                    mView.updateWifiSignal(mModel.getWifiSignal());
                } else {
                    mView.errorMonitorUI(R.string.ipc_status_stream_failed, R.string.ipc_status_retry_tip);
                }
                break;
            // Both outcomes rerun onResume, so the screen shows whatever state the camera is
            // really in.
            case CameraPanelModel.MSG_SLEEP:
                if (!ok) {
                    mView.showToast(R.string.fail, 1);
                }
                onResume();
                break;
            // Ignores success and redraws from the model's actual mute state.
            case CameraPanelModel.MSG_MUTE:
                mView.muteView(mModel.isMuting() ? 1 : 0);
                break;
            case CameraPanelModel.MSG_CLARITY:
                if (ok) {
                    mView.setClarityView(mModel.getVideoClarity());
                } else {
                    mView.setClarityViewFail();
                    mView.showToast(R.string.fail, 1);
                }
                break;
            case CameraPanelModel.MSG_SNAPSHOT:
                if (ok) {
                    // msg.obj is the saved file's path.
                    mView.showPhoto((String) msg.obj, mContext.getString(R.string.ipc_screenshot_saved_tips_android));
                } else {
                    mView.showToast(R.string.fail, 1);
                }
                break;
            case CameraPanelModel.MSG_ADD_POINT:
                if (ok) {
                    mView.showAddPointView((String) msg.obj);
                }
                break;
            case CameraPanelModel.MSG_RECORD_BEGIN:
                if (ok) {
                    mView.startRecordRefresh();
                    mView.otherControllerBtnEableByRecordState(false);
                } else {
                    mView.showToast(R.string.ipc_errmsg_record_failed, 1);
                }
                break;
            // The record UI ends whether or not the stop succeeded.
            case CameraPanelModel.MSG_RECORD_OVER:
                mView.stopRecordRefresh();
                mView.otherControllerBtnEableByRecordState(true);
                if (ok) {
                    mView.startVideoSnapshot();
                    mView.showPhoto((String) msg.obj, mContext.getString(R.string.ipc_video_saved_tips_android));
                } else {
                    mView.showToast(R.string.ipc_errmsg_record_failed, 1);
                }
                break;
            case CameraPanelModel.MSG_TALK:
                if (ok) {
                    mView.changeBtTalkbackStatus(mModel.isTalking(), mModel.getCallMode());
                } else {
                    mView.showToast(R.string.fail, 1);
                    mView.stopSingleSpeakingWithOutMute();
                }
                break;
            case CameraPanelModel.MSG_VERSION:
                // The model must put an UpgradeInfoBean in obj, or the cast throws.
                UpgradeInfoBean info = (UpgradeInfoBean) msg.obj;
                mView.versionCheckSuccCallback(info.getVersion(), info);
                break;
            case MSG_HIDE_SCREEN_BAR:
                mView.screenToolBarShow(false);
                mView.screenFullPtzShow(false);
                break;
            case MSG_DISMISS_PHOTO:
                mView.dissmissPhoto();
                break;
        }
        // Every message, handled here or not, also goes to the base presenter.
        return super.handleMessage(msg);
    }
}
