/*
 * onCreate builds the presenter for the base activity's device id and finishes at once if the
 * camera is not initialised. Otherwise it binds the views, click handlers and time-bar seeks, and
 * asks the video view to create its surface. That surface returns through onCreated and goes on to
 * the presenter. From then on, the presenter drives the screen through the ICameraPlaybackView
 * methods below: loading and error states, enabled controls, the time ruler, snapshot flash,
 * record timer and mute icon. The resume, pause and destroy calls reach the presenter only when
 * mInit is true.
 */
package com.tuya.smart.camera.newui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.activity.BaseCameraActivity;
import com.tuya.smart.camera.camerasdk.bean.TimePieceBean;
import com.tuya.smart.camera.camerasdk.mode.PTZDirection;
import com.tuya.smart.camera.camerasdk.view.TuyaCameraView;
import com.tuya.smart.camera.local.activity.LocalPhotoOrVideoActivity;
import com.tuya.smart.camera.newui.presenter.CameraPlaybackPanelPresenter;
import com.tuya.smart.camera.newui.view.ICameraPlaybackView;
import com.tuya.smart.cmera.uiview.loading.LoadingImageView;
import com.tuya.smart.cmera.uiview.timerrulerview.CloudTimebarView;
import com.tuya.smart.cmera.uiview.view.ChronometerLayout;
import com.tuya.smart.cmera.uiview.view.PhotoLayout;
import com.tuya.smart.utils.DialogUtil;

import java.util.List;

import unnamed.TipUtil;

/**
 * The camera's SD-card playback: the view of CameraPlaybackPanelPresenter. Clicks go to the presenter.
 */
public class CameraPlaybackActivtity extends BaseCameraActivity implements ICameraPlaybackView,
        TuyaCameraView.CreateVideoViewCallback, View.OnClickListener {
    /**
     * The order counts: otherControllerBtnEableLiveState changes only the first three (play, mute,
     * snapshot) and leaves record alone.
     */
    private static final int[] CONTROLS = {R.id.camera_playback_play, R.id.camera_playback_mute,
            R.id.camera_playback_snapshot, R.id.camera_playback_record};
    private CameraPlaybackPanelPresenter mPresenter;
    private LoadingImageView mLoading;
    private TextView mDayText;
    private CloudTimebarView mTimebar;
    private View mController;
    private PhotoLayout mPhotoLayout;
    private ChronometerLayout mTimer;
    /**
     * False when the presenter's camera check failed; lifecycle methods still run after the early
     * finish, and this flag keeps them from calling the presenter.
     */
    private boolean mInit;
    /**
     * The last time given to the ruler; clearTimeViewPieceData puts the bar back at it.
     */
    private long mPlayTime;

    public static Intent getCameraPlaybackActivtityIntent(Context context, String devId) {
        return new Intent(context, CameraPlaybackActivtity.class).putExtra("extra_camera_uuid", devId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_newui_playback);
        mPresenter = new CameraPlaybackPanelPresenter(this, mDevId, this);
        mInit = mPresenter.checkCameraInit();
        if (!mInit) {
            // Returning here leaves every view field unbound, so nothing later may touch them
            // unless mInit is true.
            finish();
            return;
        }
        initToolbar();
        ((TextView) findViewById(R.id.tb_title_view)).setText(mPresenter.getDeviceName());
        setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white, null);
        mLoading = (LoadingImageView) findViewById(R.id.camera_loading_img);
        mDayText = (TextView) findViewById(R.id.camera_playback_day);
        mController = findViewById(R.id.camera_playback_controller);
        mPhotoLayout = (PhotoLayout) findViewById(R.id.camera_photo_layout);
        mTimer = (ChronometerLayout) findViewById(R.id.camera_record_ly);
        // One listener serves all these ids; onClick tells them apart by view id.
        for (int id : new int[]{R.id.camera_playback_play, R.id.camera_playback_mute, R.id.camera_playback_snapshot,
                R.id.camera_playback_record, R.id.camera_playback_fullscreen, R.id.camera_playback_day, R.id.tv_error,
                R.id.tv_wake_up, R.id.camera_tv_goto_photos}) {
            findViewById(id).setOnClickListener(this);
        }
        mTimebar = (CloudTimebarView) findViewById(R.id.camera_playback_time_bar);
        // The bar is initialised before its listener is set and before any pieces reach it.
        mTimebar.initData();
        mTimebar.setOnBarMoveListener(new CloudTimebarView.OnBarMoveListener() {
            @Override
            public void onBarMoveFinish(long startTime, long endTime, long offCheckTime) {
                // When the presenter's recording check returns true, a finished drag does not
                // seek.
                if (!mPresenter.checkRecordingAction()) {
                    TimePieceBean piece = new TimePieceBean();
                    // The new piece spans the bar's range, with its play time at the point where
                    // the drag ended.
                    piece.setStartTime((int) startTime);
                    piece.setEndTime((int) endTime);
                    piece.setPlayTime((int) offCheckTime);
                    mPresenter.backVideoSeek(piece);
                }
            }

            @Override
            public void onBarMove(long startTime, long endTime, long offCheckTime) {
            }

            @Override
            public void onBarActionDown() {
            }
        });
        TuyaCameraView videoView = (TuyaCameraView) findViewById(R.id.camera_video_view);
        videoView.setCameraViewCallback(this);
        // The view answers through onCreated with the created surface, which goes to the
        // presenter's generateMonitor.
        videoView.createVideoView(mPresenter.getSdkProvider());
        // The day label starts with the presenter's current playback day.
        updateDayText(mPresenter.getCurrentPlaybackDay());
    }

    @Override
    protected String getPageName() {
        return "CameraPlaybackActivtity";
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mInit) {
            mPresenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mInit) {
            mPresenter.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        if (mInit) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The same recording check that blocks seeks also blocks leaving the screen while it
        // returns true.
        if (!mPresenter.checkRecordingAction()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mPresenter.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.camera_playback_play) {
            mPresenter.cameraPlaybackPauseOrResume();
        } else if (id == R.id.camera_playback_mute) {
            mPresenter.setMuteValue();
        } else if (id == R.id.camera_playback_snapshot) {
            mPresenter.snapshotClick();
        } else if (id == R.id.camera_playback_record) {
            mPresenter.handleRecordClick();
        } else if (id == R.id.camera_playback_fullscreen) {
            // Flips the requested orientation, based on whether the presenter reports portrait
            // now.
            setRequestedOrientation(mPresenter.isPortrait() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (id == R.id.camera_playback_day) {
            mPresenter.calendManagerShow();
        } else if (id == R.id.tv_error) {
            mPresenter.doRetry();
        } else if (id == R.id.tv_wake_up) {
            mPresenter.deviceSleepClick();
        } else if (id == R.id.camera_tv_goto_photos) {
            gotoActivity(LocalPhotoOrVideoActivity.getLocalPhotoOrVideoActivityIntent(this));
        }
    }

    @Override
    public void onCreated(Object view) {
        mPresenter.generateMonitor(view);
    }

    @Override
    public void videoViewClick() {
        mPresenter.videoViewClick();
    }

    @Override
    public void startCameraMove(PTZDirection direction) {
    }

    @Override
    public void onActionUP() {
    }

    @Override
    public void showVideoLoading(int state, int msgId) {
        // The state code and the message resource are passed on unchanged; this class uses state 2
        // to hide, 4 for SD-card errors and 0 with the wake-up button.
        mLoading.setState(state, getString(msgId));
    }

    @Override
    public void hideLoading() {
        // State 2 with empty text clears the loading view.
        mLoading.setState(2, "");
    }

    @Override
    public void updateDayText(String day) {
        mDayText.setText(day);
    }

    @Override
    public void screenToolBarShow(boolean show) {
        mController.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isScreenOperatorVisible() {
        return mController.getVisibility() == View.VISIBLE;
    }

    @Override
    public void screenViewConfigurationChanged(boolean isPortrait) {
        // Portrait shows the toolbar, day label and time bar; landscape hides them and any shown
        // photo. The controller is visible after either turn.
        int visibility = isPortrait ? View.VISIBLE : View.GONE;
        for (int id : new int[]{R.id.toolbar_top_view, R.id.camera_playback_day, R.id.camera_playback_time_bar}) {
            findViewById(id).setVisibility(visibility);
        }
        if (!isPortrait) {
            mPhotoLayout.setVisibility(View.GONE);
        }
        mController.setVisibility(View.VISIBLE);
        View video = findViewById(R.id.camera_playback_video_layout);
        ViewGroup.LayoutParams params = video.getLayoutParams();
        // In portrait the video is 220 dp high in pixels, so 660 px at density 3.0; in landscape
        // it fills its parent.
        params.height = isPortrait ? (int) (220 * getResources().getDisplayMetrics().density) : ViewGroup.LayoutParams.MATCH_PARENT;
        video.setLayoutParams(params);
    }

    @Override
    public void allControllerBtnEnableState(boolean enable) {
        for (int id : CONTROLS) {
            findViewById(id).setEnabled(enable);
        }
    }

    @Override
    public void otherControllerBtnEableLiveState(boolean enable) {
        // Only the first three entries of CONTROLS, so the record button keeps its state.
        for (int i = 0; i < 3; i++) {
            findViewById(CONTROLS[i]).setEnabled(enable);
        }
    }

    @Override
    public void errorBySdcardCameraPlaybackUI(int msgId) {
        // State 4 with the message, and every control disabled; the no-SD-card and offline cases
        // reuse this with their own strings.
        showVideoLoading(4, msgId);
        allControllerBtnEnableState(false);
    }

    @Override
    public void errorByNoSdcardCameraPlaybackUI() {
        errorBySdcardCameraPlaybackUI(R.string.ipc_playback_no_sdcard);
    }

    @Override
    public void showFormatSDCardDialog() {
        DialogUtil.createDialog(this, getString(R.string.point_out), getString(R.string.ipc_sdcard_format_tip), getString(R.string.Confirm),
                getString(R.string.cancel), "", (dialog, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        mPresenter.formatSDcard();
                    }
                }).show();
    }

    @Override
    public void errorCameraPlaybackUI(int msgId) {
        mLoading.setErrorState(getString(msgId), getString(R.string.ipc_status_retry_tip));
        allControllerBtnEnableState(false);
    }

    @Override
    public void errorCameraPlaybackUI(int msgId, int btnId) {
        // State 0 with the message, and the wake-up button's label is set from the btnId string
        // resource.
        showVideoLoading(0, msgId);
        ((TextView) findViewById(R.id.tv_wake_up)).setText(btnId);
        allControllerBtnEnableState(false);
    }

    @Override
    public void noDeviceOnline() {
        errorBySdcardCameraPlaybackUI(R.string.equipment_offline);
    }

    @Override
    public void showCameraPlaybackUI() {
        hideLoading();
        allControllerBtnEnableState(true);
    }

    @Override
    public void updatePlayUIStatus(boolean isPlaying) {
        ImageView play = (ImageView) findViewById(R.id.camera_playback_play);
        // A playing state shows camera_new_play and is selected; a paused state shows
        // camera_new_pause.
        play.setImageResource(isPlaying ? R.drawable.camera_new_play : R.drawable.camera_new_pause);
        play.setSelected(isPlaying);
    }

    @Override
    public void updateTimerRuler(List<TimePieceBean> pieces, long currentTime) {
        mTimebar.setRecordDataExistTimeClipsList(pieces);
        // Pieces are set before the time, which also goes through setCurrentTimeInMillisecond so
        // mPlayTime remembers it.
        setCurrentTimeInMillisecond(currentTime);
    }

    @Override
    public void setCurrentTimeInMillisecond(long time) {
        mPlayTime = time;
        mTimebar.setCurrentTimeInMillisecond(time);
    }

    @Override
    public void clearTimeViewPieceData() {
        // Redraws the bar at the last remembered time.
        mTimebar.setCurrentTimeInMillisecond(mPlayTime);
    }

    @Override
    public void startSnapshot() {
        // Fades the video view from opaque to clear over 300 ms; without fill-after, the view
        // returns to full opacity when the animation ends.
        AlphaAnimation flash = new AlphaAnimation(1f, 0f);
        flash.setDuration(300);
        findViewById(R.id.camera_video_view).startAnimation(flash);
    }

    @Override
    public void startVideoSnapshot() {
        startSnapshot();
    }

    @Override
    public void showPhoto(String path, String tip) {
        mPhotoLayout.loadImage(path, tip);
        // The presenter is asked to dismiss the photo after 5000 ms.
        mPresenter.dismissPhotoDelay(5000);
    }

    @Override
    public void dissmissPhoto() {
        mPhotoLayout.setVisibility(View.GONE);
    }

    @Override
    public void startRecordRefresh() {
        // The timer and the record button's selected state go together; stopRecordRefresh undoes
        // both.
        mTimer.startRecordRefresh(this);
        findViewById(R.id.camera_playback_record).setSelected(true);
    }

    @Override
    public void stopRecordRefresh() {
        mTimer.stopRecordRefresh();
        findViewById(R.id.camera_playback_record).setSelected(false);
    }

    @Override
    public void muteView(int mute) {
        ImageView view = (ImageView) findViewById(R.id.camera_playback_mute);
        // mute 0 shows the unmuted icon, not selected. 1 shows the muted icon, selected. Any other
        // value shows the muted icon, not selected.
        view.setImageResource(mute == 0 ? R.drawable.camera_unmute : R.drawable.camera_mute);
        view.setSelected(mute == 1);
    }

    @Override
    public void showToast(int msgId, int toastType) {
        // Type 0 gets the success icon; any other type gets the error icon.
        TipUtil.showTipToast(this, msgId, toastType == 0 ? R.drawable.camera_success_tip : R.drawable.camera_error_tip);
    }
}
