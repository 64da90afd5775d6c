/*
 * Runs the camera panel screen, which shows one device's live preview or recorded playback and its
 * controls. It acts as the view for TYCameraPanelPresenter. User input from clicks, ruler drags,
 * calendar picks, PTZ gestures and the settings menu goes to the presenter, and the presenter
 * calls back through the ITYCameraPanelView methods. Those callbacks switch between preview and
 * playback and between the portrait and full-screen layouts, and they show loading, error and
 * offline states. The presenter is built before any view setup because the toolbar and video view
 * setup both read device data from it. Lifecycle events are passed on to the presenter so it can
 * resume, pause and release the stream.
 */
package com.tuya.smart.camera.typlayer.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.activity.BaseCameraActivity;
import com.tuya.smart.camera.activity.CameraSettingActivity;
import com.tuya.smart.camera.activity.FirmwareinfoActivity;
import com.tuya.smart.camera.activity.SelectBellTypeActivity;
import com.tuya.smart.camera.camerasdk.ITuyaSmartCamera;
import com.tuya.smart.camera.camerasdk.bean.TimePieceBean;
import com.tuya.smart.camera.camerasdk.mode.PTZDirection;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnRenderDirectionCallback;
import com.tuya.smart.camera.camerasdk.util.CameraUtils;
import com.tuya.smart.camera.camerasdk.util.SharedPreferencesUtil;
import com.tuya.smart.camera.camerasdk.view.TuyaCameraView;
import com.tuya.smart.camera.typlayer.presenter.TYCameraPanelPresenter;
import com.tuya.smart.camera.typlayer.view.ITYCameraPanelView;
import com.tuya.smart.camera.typlayer.widget.TYControlBoardLayout;
import com.tuya.smart.camera.utils.Constants;
import com.tuya.smart.camera.utils.DensityUtil;
import com.tuya.smart.camera.utils.DialogUtils;
import com.tuya.smart.camera.utils.StatusBarCompat;
import com.tuya.smart.camera.widget.Calendar;
import com.tuya.smart.camera.widget.CalendarManager;
import com.tuya.smart.camera.widget.CameraControllerToolBar;
import com.tuya.smart.camera.widget.CameraScreenOperateLayout;
import com.tuya.smart.camera.widget.PTZControlView;
import com.tuya.smart.camera.widget.PTZPopupWindow;
import com.tuya.smart.camera.widget.ToolBarTitleView;
import com.tuya.smart.camera.widget.loading.LoadingView1;
import com.tuya.smart.camera.widget.ruler.TimebarView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.DialogUtil;

import java.util.List;
import java.util.Map;

import unnamed.ToastUtil;
import unnamed.ScreenUtils;

public class TYCameraPanelActivity extends BaseCameraActivity implements View.OnClickListener, TuyaCameraView.CreateVideoViewCallback, ITYCameraPanelView {
    /**
     * Request codes passed to Constants.requestPermission and matched again in
     * onRequestPermissionsResult; in this class only the audio code is used when asking, from the
     * talk-back button.
     */
    public static final int EXTERNAL_STORAGE_REQ_CODE = 10;
    public static final int EXTERNAL_AUDIO_REQ_CODE = 11;
    private static final String TAG = "TYCameraPanelActivity";
    /**
     * Portrait video height is width * ASPECT_RATIO_ELEMENT / ASPECT_RATIO_DENO, a 16:9 box; with
     * integer division a 1080 px wide screen gives 1080 * 9 / 16 = 607 px, the fraction dropped.
     */
    private static final int ASPECT_RATIO_ELEMENT = 9;
    private static final int ASPECT_RATIO_DENO = 16;
    /**
     * Width given to StatusBarCompat.setTitleLayoutWidth when the title shows its day arrows in
     * playback; showPreviewUI sets it back to 0.
     */
    private static final int TITLE_WIDTH = 170;
    private TuyaCameraView mCameraView;
    private TextView mTvRulerTime;
    private LoadingView1 mLoadingView1;
    private AlertDialog mDialog;
    private ImageView mIvFullScreen;
    private CameraControllerToolBar mRlCameraControllerToolBar;
    /**
     * Overlay layout params for live preview, copied once from the overlay's current params on the
     * first portrait preview and reused on every later switch.
     */
    private RelativeLayout.LayoutParams mCameraDirectLayoutParams = null;
    /**
     * Playback variant of the overlay params, built once and 55 dp taller than the overlay's
     * height at that moment; because it is cached, the extra height is added one time only.
     */
    private RelativeLayout.LayoutParams mCameraBackLayoutParams = null;
    private TYCameraPanelPresenter mPresenter;
    private ToolBarTitleView mTBtitleView;
    private TYControlBoardLayout mControlBoardLayout;
    private CameraScreenOperateLayout mCameraScreenOperateLayout;
    private RelativeLayout mMonitorVideoLayout;
    private View mVCameraScreenTopBar;
    /**
     * PTZ control panel; its isShow flag records whether it was opened so it can be shown again
     * after full screen hides it.
     */
    private PTZPopupWindow mptzWindow;
    private TextView mTvWifiSignal;
    private ImageView mIvCameraPlayBigSelector;
    /**
     * Created in onCreate only when the camera is initialised; the month and day listeners below
     * route its events to the presenter.
     */
    private CalendarManager mCalendarManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_tycamera_panel);
        // The presenter must exist first: checkCameraInit decides whether the page can run at all,
        // and initToolbar and initView both query it.
        initPresenter();
        if (mPresenter.checkCameraInit()) {
            initToolbar();
            initView();
            // Empty hook, called once after the views are bound and before the calendar is set up.
            protraitScreen();
            // The calendar manager is created after the views, with listeners that send month
            // shifts and day picks to the presenter.
            mCalendarManager = new CalendarManager(this);
            mCalendarManager.setOnCalenderShiftListener(mOnCalenderOperateListener);
            mCalendarManager.setOnChooseListener(mOnChooseListener);
            // Needs initView to have bound mControlBoardLayout, so it runs after it.
            initPanel();
            // The online check comes last, once every view it may update has been bound.
            mPresenter.checkDeviceOnline();
        } else {
            // Without an initialised camera the page closes at once and builds no views.
            finish();
        }
    }

    public void protraitScreen() {
    }

    @Override
    public void initSystemBarColor() {
        // Clears the full-screen window flag so the status bar shows on the normal panel;
        // requestScreenLayout sets and clears the same flag when the mode changes.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void initPanel() {
        // Gives the control board this activity as both context and view, plus the device id, then
        // lets it build its widgets.
        mControlBoardLayout.initControlBoardPresenter(this, this, mPresenter.getDevId());
        mControlBoardLayout.initWidget();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // Paints the status bar with this fixed color to match the dark panel.
        StatusBarCompat.setStatusBarColor(this, 0xFF161823);
        mTBtitleView = (ToolBarTitleView) findViewById(R.id.tb_title_view);
        mTBtitleView.setTitleView(mPresenter.getDeviceName());
        mTBtitleView.showTitleView();
        setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white, null);
        // The single menu action opens camera settings. While a recording is running it asks
        // first, and confirming only stops the recording, so the user has to tap the menu again to
        // reach settings.
        setMenu(R.menu.camera_menu_toolbar, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (mPresenter.isRecording()) {
                    DialogUtil.createDialog(TYCameraPanelActivity.this, getString(R.string.point_out), getString(R.string.pps_video_shift_tip), getString(R.string.Confirm), getString(R.string.cancel), "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                mPresenter.stopVideoRecord();
                            }
                        }
                    }).show();
                } else {
                    CameraSettingActivity.gotoCameraSettingActivity(mPresenter.getDevId(), mPresenter.getDeviceName(), mPresenter.getProductId(), TYCameraPanelActivity.this, 909);
                }
                return true;
            }
        });
    }

    private void initView() {
        // Binds views and wires clicks. It also creates the video surface from the presenter's SDK
        // provider, with this activity registered as its CreateVideoViewCallback so onCreated can
        // hand the result on.
        mCameraView = (TuyaCameraView) findViewById(R.id.tuya_cameraview);
        mTvRulerTime = (TextView) findViewById(R.id.tv_ruler_time);
        mIvFullScreen = (ImageView) findViewById(R.id.iv_full_screen);
        mIvFullScreen.setOnClickListener(this);
        mLoadingView1 = (LoadingView1) findViewById(R.id.lv_video_loading);
        mLoadingView1.setRefrechListener(mOnLoadingRefreashListener);
        mTvWifiSignal = (TextView) findViewById(R.id.tv_wifi_signal);
        mIvCameraPlayBigSelector = (ImageView) findViewById(R.id.iv_camera_big_selector);
        mIvCameraPlayBigSelector.setOnClickListener(this);

        // The full-screen back button returns to portrait through onClick.
        findViewById(R.id.iv_camera_back).setOnClickListener(this);
        mVCameraScreenTopBar = findViewById(R.id.rl_camera_full_top_bar);
        mptzWindow = (PTZPopupWindow) findViewById(R.id.camera_ptz_window);
        mCameraScreenOperateLayout = (CameraScreenOperateLayout) findViewById(R.id.camera_screen_operate_layout);
        mCameraScreenOperateLayout.setmOnClickListener(this);
        mCameraScreenOperateLayout.setOnRuleMoveListener(mOnRulerMoveListenr);
        mRlCameraControllerToolBar = (CameraControllerToolBar) findViewById(R.id.rl_camera_controller_tool_bar);
        mControlBoardLayout = (TYControlBoardLayout) findViewById(R.id.rl_panel);
        mMonitorVideoLayout = (RelativeLayout) findViewById(R.id.media_layout);
        mCameraView.setCameraViewCallback(this);
        mCameraView.createVideoView(mPresenter.getSdkProvider());
        mCameraView.supportPTZ();
        // Swipes on the video become PTZ moves only when the presenter reports PTZ support; each
        // direction starts a move and onCancel stops it.
        if (mPresenter.isSupportPTZ()) {
            mCameraView.supportRenderDirection(new OnRenderDirectionCallback() {
                @Override
                public void onLeft() {
                    mPresenter.startCameraMove(PTZDirection.LEFT);
                }

                @Override
                public void onRight() {
                    mPresenter.startCameraMove(PTZDirection.RIGHT);

                }

                @Override
                public void onUp() {
                    mPresenter.startCameraMove(PTZDirection.UP);
                }

                @Override
                public void onDown() {
                    mPresenter.startCameraMove(PTZDirection.DOWN);
                }

                @Override
                public void onCancel() {
                    mPresenter.stopCameraMove();
                }
            });
        }
        // Sizes the video box for portrait once every view it touches is bound.
        requestVideoLayout();
    }

    @Override
    public void onCreated(Object object) {
        // Receives the object produced by createVideoView and passes it unchanged to the presenter
        // to build the monitor.
        mPresenter.generateMonitor(object);
    }

    @Override
    public void videoViewClick() {
        mPresenter.videoViewClick();
    }

    @Override
    public void startCameraMove(PTZDirection direction) {
        mPresenter.startCameraMove(direction);
    }

    @Override
    public void onActionUP() {
        mPresenter.stopCameraMove();
    }

    @Override
    public void updateTitle(String name) {
        mTBtitleView.setTitleView(name);
    }

    /**
     * 对于视频布局的改变
     */
    private void requestVideoLayout() {
        // The video box takes the full screen width at 16:9 height under the action bar. The
        // operate overlay gets the same size and position so its controls sit exactly over the
        // video.
        int screenW = ScreenUtils.getScreenWidth(this);
        int newH = screenW * ASPECT_RATIO_ELEMENT / ASPECT_RATIO_DENO;
        RelativeLayout.LayoutParams mediaLP = (RelativeLayout.LayoutParams) mMonitorVideoLayout.getLayoutParams();
        mediaLP.width = screenW;
        mediaLP.height = newH;
        mediaLP.topMargin = 0;
        mediaLP.addRule(RelativeLayout.BELOW, R.id.action_bar_layout);
        // When the media layout holds exactly one child, the loading view gets MATCH_PARENT params
        // so it covers the whole video box.
        if (mMonitorVideoLayout.getChildCount() == 1) {
            RelativeLayout.LayoutParams loadingLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mLoadingView1.setLayoutParams(loadingLayoutParams);
        }
        mMonitorVideoLayout.setLayoutParams(mediaLP);
        // A new params object replaces the overlay's own, so any rules set on it before are
        // dropped.
        RelativeLayout.LayoutParams cameraOperateLp = new RelativeLayout.LayoutParams(screenW, newH);
        cameraOperateLp.topMargin = 0;
        cameraOperateLp.addRule(RelativeLayout.BELOW, R.id.action_bar_layout);
        mCameraScreenOperateLayout.setLayoutParams(cameraOperateLp);
        mMonitorVideoLayout.requestLayout();
    }

    private void initPresenter() {
        // mDevId comes from the base activity; the presenter keeps this activity as both context
        // and view.
        mPresenter = new TYCameraPanelPresenter(this, mDevId, this);
    }

    /**
     * Plays one enter or exit animation and sets the view's final visibility when it ends.
     * isAnimation is a single lock shared by all calls: while it is true, a new call returns
     * without starting, and the overlay's buttons stay disabled until onAnimationEnd turns them
     * back on.
     */
    private void playAni(final View view, int animResId, final int defaultStatus) {
        Animation animation = AnimationUtils.loadAnimation(this, animResId);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimation = true;
                mCameraScreenOperateLayout.setButtonClickState(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // In portrait the operate overlay is forced visible at the end, even after a
                // hiding animation; only in full screen does it take defaultStatus. Every other
                // view always takes defaultStatus.
                if (view.getId() == R.id.camera_screen_operate_layout) {
                    if (!mPresenter.isAllScreenStatus()) {
                        view.setVisibility(View.VISIBLE);
                    } else {
                        view.setVisibility(defaultStatus);
                    }
                } else {
                    view.setVisibility(defaultStatus);
                }
                isAnimation = false;
                mCameraScreenOperateLayout.setButtonClickState(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (isAnimation) {
            return;
        }
        // The listener is attached before this check, but the animation only starts when no other
        // is running.
        if (null != view) {
            view.startAnimation(animation);
        }

    }

    /**
     * 重置title上下相机播放控件
     *
     * @param display 是否展示
     */
    @Override
    public void screenToolBarShow(boolean display) {
        if (display) {
            // Showing slides the top bar down in and the overlay up in; hiding reverses both and
            // ends with the views GONE.
            playAni(mVCameraScreenTopBar, R.anim.camera_push_down_in, View.VISIBLE);
            playAni(mCameraScreenOperateLayout, R.anim.camera_c_push_up_in, View.VISIBLE);
        } else {
            // The ruler time label is hidden at once rather than animated.
            mTvRulerTime.setVisibility(View.GONE);
            playAni(mVCameraScreenTopBar, R.anim.camera_push_up_out, View.GONE);
            playAni(mCameraScreenOperateLayout, R.anim.camera_push_down_out, View.GONE);
        }

    }


    /**
     * Shared by every playAni call; true from onAnimationStart to onAnimationEnd of whichever
     * animation is running.
     */
    private boolean isAnimation = false;

    @Override
    public boolean isScreenOperatorVisible() {
        // The answer comes from the full-screen top bar alone, not from the overlay.
        return mVCameraScreenTopBar.getVisibility() == View.VISIBLE;
    }


    @Override
    public void muteView(int nType, boolean uiUpdate) {
        // Any non-zero nType counts as muted.
        boolean isMute = (nType != 0);
        // Capability values are read from per-device preferences, with -1 passed as the default
        // for a missing key.
        SharedPreferencesUtil util = new SharedPreferencesUtil(this, mDevId);
        int hardwareCapabilityCount = util.getIntValue("hardwareCapability_count", -1);
        int hardwarecapability = util.getIntValue("hardwareCapability", -1);
        mCameraScreenOperateLayout.setHardwarCapability(hardwareCapabilityCount, hardwarecapability);

        // The mute control is removed when the count is 1 or -1 and the capability is 2 or -1, for
        // example (-1, -1) or (1, 2). Any other pair, such as count 2, keeps it: full screen
        // updates the mute state, and portrait sets its selected state and shows it.
        if (!((hardwareCapabilityCount== 1|| hardwareCapabilityCount== -1)&& (hardwarecapability== 2|| hardwarecapability== -1))){
            if (mPresenter.isAllScreenStatus()) {
                mCameraScreenOperateLayout.updateMuteStatus(isMute, uiUpdate);
                mCameraScreenOperateLayout.mutePreviewShowImageView();
            } else {
                mCameraScreenOperateLayout.setMutePreviewImageSelected(isMute);
                mCameraScreenOperateLayout.mutePreviewShowImageView();
                mCameraScreenOperateLayout.showMutePreview();
            }
        }else {
            mCameraScreenOperateLayout.removeMutePreview();
        }


    }

    @Override
    public void onClick(View v) {
        // iv_full_screen only requests landscape orientation; no layout is changed here.
        if (R.id.iv_full_screen == v.getId()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (R.id.tv_quality == v.getId()) {
            // The quality control shows loading first; setClarityView later puts back its text and
            // background.
            mCameraScreenOperateLayout.qualityShowLoading();
            mPresenter.setVideoClarity();
        } else if (R.id.iv_camera_big_selector == v.getId() || R.id.iv_camera_play_screen == v.getId()) {
            mPresenter.videoPlaybackClick();
        } else if (R.id.iv_camera_back == v.getId()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (R.id.iv_camera_mute_preview_screen == v.getId() || R.id.iv_camera_mute_playback_screen == v.getId()) {
            mCameraScreenOperateLayout.mutePreviewShowLoading();
            mPresenter.setMuteValue();
        } else if (R.id.iv_camera_speak_screen == v.getId()) {
            // Talk-back starts only when the permission check returns true. Otherwise the result
            // handler for EXTERNAL_AUDIO_REQ_CODE only toasts on denial and does not start
            // talk-back, so a grant needs another tap.
            if (Constants.requestPermission(this, Manifest.permission.RECORD_AUDIO, EXTERNAL_AUDIO_REQ_CODE, R.string.pps_open_recording)) {
                mPresenter.talkBackClick();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Marks the change on the overlay before the presenter reacts to the new configuration.
        mCameraScreenOperateLayout.setChangeOrientation(true);
        mPresenter.onConfigurationChanged(newConfig);
    }

    @Override
    public void changeBtTalkbackStatus(boolean isStartAudioTalk) {
        mCameraScreenOperateLayout.setTalkBackStatusFullScreen(isStartAudioTalk);
    }

    @Override
    public void screenViewShift(boolean isNomalScreen) {
        // true selects the portrait panel layout, false the full-screen layout.
        requestScreenLayout(isNomalScreen);
    }

    /**
     * 相机播放的布局
     */
    private void requestScreenLayout(boolean isNomalScreen) {
        // Portrait restores the status bar, action bar and control board, removes the loading
        // view's touch toggle and returns the video box to 16:9 under the action bar.
        if (isNomalScreen) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            findViewById(R.id.action_bar_layout).setVisibility(View.VISIBLE);
            mLoadingView1.setOnTouchListener(null);
            mVCameraScreenTopBar.setVisibility(View.GONE);
            mControlBoardLayout.setVisibility(View.VISIBLE);
            int screenW = ScreenUtils.getScreenWidth(this);
            int newH = screenW * ASPECT_RATIO_ELEMENT / ASPECT_RATIO_DENO;
            RelativeLayout.LayoutParams mediaLP = (RelativeLayout.LayoutParams) mMonitorVideoLayout.getLayoutParams();
            mediaLP.width = screenW;
            mediaLP.height = newH;
            mediaLP.topMargin = 0;
            mediaLP.addRule(RelativeLayout.BELOW, R.id.action_bar_layout);
            mMonitorVideoLayout.setLayoutParams(mediaLP);
            mIvFullScreen.setVisibility(View.VISIBLE);
            mCameraScreenOperateLayout.showScreenOrigin();
            // Live mode shows the quality control and asks the presenter to refresh Wi-Fi.
            // Playback drops quality, uses the taller playback params for the ruler and hides the
            // Wi-Fi label.
            if (mPresenter.playMode() == ICameraP2P.PLAYMODE.LIVE) {
                mTvRulerTime.setVisibility(View.GONE);
                mCameraScreenOperateLayout.showQuality();
                mPresenter.displayWifi();
            } else {
                mCameraScreenOperateLayout.removeQuality();
                // Built lazily with the same 55 dp extra height as in showPlaybackUI; whichever
                // runs first creates the shared object.
                if (mCameraBackLayoutParams == null) {
                    mCameraBackLayoutParams = new RelativeLayout.LayoutParams(mCameraScreenOperateLayout.getLayoutParams());
                    mCameraBackLayoutParams.addRule(RelativeLayout.BELOW, R.id.action_bar_layout);
                    mCameraBackLayoutParams.height = mCameraBackLayoutParams.height + DensityUtil.dip2px(55);
                }
                mCameraScreenOperateLayout.setLayoutParams(mCameraBackLayoutParams);
                mCameraScreenOperateLayout.showPlayBack();
                mCameraScreenOperateLayout.rulerSet();
                mTvWifiSignal.setVisibility(View.GONE);
            }
            // The PTZ window comes back only if it was open (isShow) before full screen hid it.
            if (mptzWindow != null && mptzWindow.isShow()) {
                mptzWindow.setVisibility(View.VISIBLE);
            }
            mCameraScreenOperateLayout.setVisibility(View.VISIBLE);

        } else {
            ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
            // Turns off fitsSystemWindows on the root content view so the video can extend under
            // the hidden status bar.
            viewGroup.getChildAt(0).setFitsSystemWindows(false);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            findViewById(R.id.action_bar_layout).setVisibility(View.GONE);
            // In full screen, touches on the loading view toggle the controls through
            // mOnTouchListener; portrait removes that listener.
            mLoadingView1.setOnTouchListener(mOnTouchListener);
            mVCameraScreenTopBar.setVisibility(View.VISIBLE);
            mControlBoardLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams mediaLP = (RelativeLayout.LayoutParams) mMonitorVideoLayout.getLayoutParams();
            mediaLP.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            mediaLP.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            mediaLP.topMargin = 0;
            mMonitorVideoLayout.setLayoutParams(mediaLP);
            mIvFullScreen.setVisibility(View.GONE);
            mTvWifiSignal.setVisibility(View.GONE);
            if (mptzWindow != null) {
                mptzWindow.setVisibility(View.GONE);
            }
            mCameraScreenOperateLayout.setVisibility(View.VISIBLE);
            // The overlay reuses the media layout's MATCH_PARENT params object, so both fill the
            // screen.
            mCameraScreenOperateLayout.setLayoutParams(mediaLP);
            // Live and playback pass opposite flags to updateView and setScreenFull; only live
            // also drops the quality control.
            if (mPresenter.playMode() == ICameraP2P.PLAYMODE.LIVE) {
                mCameraScreenOperateLayout.removeQuality();
                mCameraScreenOperateLayout.updateView(true);
                mCameraScreenOperateLayout.setScreenFull(false);
            } else {
                mCameraScreenOperateLayout.updateView(false);
                mCameraScreenOperateLayout.setScreenFull(true);
            }
        }
        mMonitorVideoLayout.requestLayout();
        mCameraScreenOperateLayout.requestLayout();
    }

    @Override
    public void setClarityView(int clarity) {
        // Any value other than CLARITY_HD is labelled standard.
        if (clarity == ITuyaSmartCamera.CLARITY_HD) {
            mCameraScreenOperateLayout.setQualityText(getString(R.string.pps_hd));

        } else {
            mCameraScreenOperateLayout.setQualityText(getString(R.string.pps_standard));
        }
        mCameraScreenOperateLayout.showQualityText();
        mCameraScreenOperateLayout.qualitySetBackgroundRes(R.drawable.camera_shape_vedio_quality);
        // The quality button is shown only in portrait; in full screen only its text and
        // background change.
        if (!mPresenter.isAllScreenStatus()) {
            mCameraScreenOperateLayout.showQuality();
        }
    }

    @Override
    public void updateWifiSignal(String signal) {
        // An empty or null signal always hides the label, whatever the mode.
        if (TextUtils.isEmpty(signal)) {
            mTvWifiSignal.setVisibility(View.GONE);
        } else {
            // Non-empty values are shown only in portrait live mode; otherwise the label keeps its
            // current state.
            if (mPresenter.playMode() == ICameraP2P.PLAYMODE.LIVE && !mPresenter.isAllScreenStatus()) {
                String signalStr = "";
                try {
                    int value = Integer.parseInt(signal);
                    // Mapping examples: "99" or above shows nothing, "75" shows "75%", and "-60"
                    // or "0" shows "-60dBm" or "0dBm".
                    if (value >= 99) {
                        signalStr = "";
                    } else if (value > 0) {
                        signalStr = value + "%";
                    } else {
                        signalStr = value + "dBm";
                    }
                } catch (NumberFormatException e) {
                }
                if (TextUtils.isEmpty(signalStr)) {
                    mTvWifiSignal.setVisibility(View.GONE);
                } else {
                    mTvWifiSignal.setText(getString(R.string.ipc_panel_netstatus_signal) + "  " + signalStr);
                    mTvWifiSignal.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Both cases only toast on denial; a grant does nothing here, so the user has to start the
        // action again.
        switch (requestCode) {
            case EXTERNAL_STORAGE_REQ_CODE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    ToastUtil.showToast(this, getString(R.string.pps_not_storage));
                }
            }
            break;
            case EXTERNAL_AUDIO_REQ_CODE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    ToastUtil.showToast(this, getString(R.string.pps_not_recording));
                }
            }
            // The audio case has no break and continues into default, which only breaks.
            default:
                break;
        }
    }

    @Override
    public void startRecordRefresh(ICameraP2P.PLAYMODE mode) {
        // While recording, mute, full screen, ruler and quality are removed, and the toolbar
        // starts its recording display for the given mode.
        mCameraScreenOperateLayout.removeMutePreview();
        mIvFullScreen.setVisibility(View.GONE);
        mRlCameraControllerToolBar.setPlayMode(mode);
        mRlCameraControllerToolBar.startRecordRefresh();
        mCameraScreenOperateLayout.removeRuler();
        mCameraScreenOperateLayout.removeQuality();

    }

    @Override
    public void stopRecordRefresh() {
        mCameraScreenOperateLayout.showMutePreview();
        mIvFullScreen.setVisibility(View.VISIBLE);
        mRlCameraControllerToolBar.stopRecordRefresh();
        // Puts back the ruler in playback or the quality button otherwise. startRecordRefresh
        // removed both, so in live mode the ruler stays hidden.
        if (mPresenter.playMode() == ICameraP2P.PLAYMODE.PLAYBACK) {
            mCameraScreenOperateLayout.showRuler();
        } else {
            mCameraScreenOperateLayout.showQuality();
        }

    }


    /**
     * Used only in full screen; it consumes each touch event it receives and reports it as a video
     * click.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            mPresenter.videoViewClick();
            return true;
        }
    };


    @Override
    public CalendarManager getCalendManager() {
        // Returns the manager created in onCreate.
        return mCalendarManager;
    }


    @Override
    public void updateRecordTime(String time) {
        mRlCameraControllerToolBar.updateRecordTime(time);
    }

    @Override
    public void setCalanderManageDate(int year, int month, int day) {
        // Moves the calendar's selection to the given date.
        mCalendarManager.setCurrentSelectedDay(year, month, day);
    }

    /**
     * The month arrows mark the calendar as querying and ask the presenter to update the cached
     * record days for that month; true means the previous month and false the next. updateCalender
     * clears the flag.
     */
    private CalendarManager.OnCalenderOperateListener mOnCalenderOperateListener = new CalendarManager.OnCalenderOperateListener() {

        @Override
        public void onPreMonthClick(int year, int month) {
            mCalendarManager.setQuery(true);
            mPresenter.updateCache(year, month, true);
        }

        @Override
        public void onNextMonthClick(int year, int month) {
            mCalendarManager.setQuery(true);
            mPresenter.updateCache(year, month, false);
        }

        @Override
        public void cancel() {

        }
    };


    private Calendar.OnChooseListener mOnChooseListener = new Calendar.OnChooseListener() {

        @Override
        public void onSingleChoose(int year, int month, int day, boolean recordMask, int positionSelect, int lineNumber) {
            // Days with recordMask set are ignored; any other day loads its playback data through
            // the presenter.
            if (recordMask) {
                return;
            }
            mPresenter.chooseCalenderData(year, month, day);
        }
    };

    @Override
    public void showCalander() {
        // Asks for the record calendar of the month the calendar is showing now.
        mPresenter.showBackDataCalender(mCalendarManager.getCurYear(), mCalendarManager.getCurMonth());
    }


    @Override
    public void updateTimerRuler(List<TimePieceBean> timePieces, long playTime) {
        // The record pieces are loaded before the scale moves to playTime, and rulerSet runs last.
        mCameraScreenOperateLayout.updateRulerView(timePieces);
        mCameraScreenOperateLayout.updateCurrentRulerViewScale(playTime);
        mCameraScreenOperateLayout.rulerSet();
    }

    @Override
    public void updateTemperatureSignal(String temperature) {
        // Receiving a reading also marks the feature as supported on the toolbar, and the same
        // holds for humidity below.
        mRlCameraControllerToolBar.isSupportTemperature(true);
        mRlCameraControllerToolBar.showTemperature(temperature);
    }

    @Override
    public void updateHumiditySignal(String humidity) {
        mRlCameraControllerToolBar.isSupportHumidity(true);
        mRlCameraControllerToolBar.showHumdity(humidity);
    }

    @Override
    public void showPlaybackUI() {
        // Shows the full title with day arrows that step playback data back or forward by one day.
        mTBtitleView.showAllView();
        mRlCameraControllerToolBar.showPlayback();
        StatusBarCompat.setTitleLayoutWidth(mTBtitleView, TITLE_WIDTH);
        mTBtitleView.setOnLeftArrowClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPresenter.playbackDataInqueryBypreDay();
            }
        });
        mTBtitleView.setOnRightArrowClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPresenter.playbackDataInqueryNextDay();
            }
        });

        mCameraScreenOperateLayout.removeQuality();
        // In portrait the overlay switches to the taller playback params and shows mute, full
        // screen, play and ruler while dropping quality; in full screen only setScreenFull(true)
        // is applied.
        if (!mPresenter.isAllScreenStatus()) {
            if (mCameraBackLayoutParams == null) {
                mCameraBackLayoutParams = new RelativeLayout.LayoutParams(mCameraScreenOperateLayout.getLayoutParams());
                mCameraBackLayoutParams.addRule(RelativeLayout.BELOW, R.id.action_bar_layout);
                mCameraBackLayoutParams.height = mCameraBackLayoutParams.height + DensityUtil.dip2px(55);
            }
            mCameraScreenOperateLayout.setLayoutParams(mCameraBackLayoutParams);
            mTvRulerTime.setVisibility(View.GONE);
            mCameraScreenOperateLayout.showMutePreview();
            mIvFullScreen.setVisibility(View.VISIBLE);
            mCameraScreenOperateLayout.removeQuality();
            mCameraScreenOperateLayout.showPlayBack();
            mCameraScreenOperateLayout.showRuler();
        } else {
            mCameraScreenOperateLayout.setScreenFull(true);
        }

    }

    @Override
    public void updatePlayUIStatus(boolean isPlaying) {
        // The big play button is visible only while paused, and its selected state follows
        // isPlaying.
        if (isPlaying) {
            mIvCameraPlayBigSelector.setVisibility(View.GONE);
        } else {
            mIvCameraPlayBigSelector.setVisibility(View.VISIBLE);
        }
        mIvCameraPlayBigSelector.setSelected(isPlaying);
        mCameraScreenOperateLayout.updatePlayStatus(isPlaying);
    }

    @Override
    public void showFormatSDCardDialog() {
        // The dialog is created once and reused. Confirming starts the format and shows the format
        // message in the loading view with state 2.
        if (null == mDialog) {
            mDialog = DialogUtils.simple2TuyaSmartDialog(this, getResources().getString(R.string.ipc_sdcard_state_abnormal_tip),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                mPresenter.formatSDcard();
                                togglevideoLoading(2, getString(R.string.ipc_sdcard_format));
                            }
                        }
                    });
        }
        mDialog.show();
    }


    @Override
    public void versionCheckSuccCallback(String version, UpgradeInfoBean info) {

        // The description follows the version line after a newline. Upgrade type 2 passes a null
        // cancel label and false as the fifth argument; any other type passes a cancel label and
        // true. Confirm opens the firmware page, and cancel does nothing.
        FamilyDialogUtils.showConfirmAndCancelDialog(this, this.getString(R.string.firmware_has_upgrade_title),
                this.getString(R.string.new_version_title, version) + "\n" + info.getDesc(),
                this.getString(R.string.firmware_upgrade_now),
                2 == info.getUpgradeType() ? null : this.getString(R.string.cancel),
                2 != info.getUpgradeType(),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        gotoActivity(FirmwareinfoActivity.getGotoFirmwareinfoActivity(mDevId, TYCameraPanelActivity.this));
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });

    }

    @Override
    public void hidePlaybackUI(int playbackVideoTypeNone, int sdCardState) {
        int textId;
        // Picks the message from sdCardState: 4 gives the format status, 5 and 2 the no-card
        // status, and 2 also opens the format dialog. Any other state gives the no-video message
        // and shows the full title with arrows.
        if (4 == sdCardState) {
            textId = R.string.ipc_status_sdcard_format;
        } else if (5 == sdCardState) {
            textId = R.string.ipc_status_nosdcard;
        } else if (2 == sdCardState) {
            textId = R.string.ipc_status_nosdcard;
            showFormatSDCardDialog();
        } else {
            textId = R.string.ipc_video_none;
            mTBtitleView.showAllView();
        }
        // The day arrows are wired as in showPlaybackUI, so the user can still step to another day
        // from this error state.
        mRlCameraControllerToolBar.showPlayback();
        StatusBarCompat.setTitleLayoutWidth(mTBtitleView, TITLE_WIDTH);
        mTBtitleView.setOnLeftArrowClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPresenter.playbackDataInqueryBypreDay();
            }
        });
        mTBtitleView.setOnRightArrowClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPresenter.playbackDataInqueryNextDay();
            }
        });
        // Playback controls and the big play button are hidden.
        mCameraScreenOperateLayout.removeMutePreview();
        mIvFullScreen.setVisibility(View.GONE);
        mCameraScreenOperateLayout.removeQuality();
        mTvRulerTime.setVisibility(View.GONE);
        mIvCameraPlayBigSelector.setVisibility(View.GONE);
        if (textId != -1) {
            mLoadingView1.setErrorMsg(getResources().getString(textId));
        } else {
            mLoadingView1.setErrorMsg(getResources().getString(R.string.ipc_playback_no_records_today));
        }
        // State 2 with the retry button hidden and the refresh listener cleared, unlike
        // hidePreviewUI.
        mLoadingView1.setState(2);
        mLoadingView1.setErrorTextBtnVisibility(View.GONE);
        mLoadingView1.setRefrechListener(null);
        mCameraScreenOperateLayout.removeRuler();

    }

    @Override
    public void showPlaybackOverUI(int completeTxtId) {
        mCameraScreenOperateLayout.removeMutePreview();
        mIvFullScreen.setVisibility(View.GONE);
        mCameraScreenOperateLayout.removeQuality();
        mTvRulerTime.setVisibility(View.GONE);
        mIvCameraPlayBigSelector.setVisibility(View.GONE);
        mLoadingView1.setErrorMsg(getResources().getString(completeTxtId));
        mLoadingView1.setState(2);
        mLoadingView1.setErrorTextBtnVisibility(View.GONE);
        mLoadingView1.setRefrechListener(null);
        mCameraScreenOperateLayout.updatePlayStatus(false);
    }

    @Override
    public void showPreviewUI() {
        // In portrait the title goes back to the plain name with no arrows and width 0. The
        // overlay takes the cached live params (built once, not enlarged) with direction, mute,
        // full screen and quality controls. In full screen only setScreenFull(false) is applied.
        if (!mPresenter.isAllScreenStatus()) {
            mTBtitleView.showTitleView();
            StatusBarCompat.setTitleLayoutWidth(mTBtitleView, 0);
            mTBtitleView.setOnLeftArrowClickListener(null);
            mTBtitleView.setOnRightArrowClickListener(null);
            if (mCameraDirectLayoutParams == null) {
                mCameraDirectLayoutParams = new RelativeLayout.LayoutParams(mCameraScreenOperateLayout.getLayoutParams());
                mCameraDirectLayoutParams.addRule(RelativeLayout.BELOW, R.id.action_bar_layout);
            }
            mCameraScreenOperateLayout.setLayoutParams(mCameraDirectLayoutParams);
            mCameraScreenOperateLayout.showDirect();
            mCameraScreenOperateLayout.showMutePreview();
            mIvFullScreen.setVisibility(View.VISIBLE);
            mCameraScreenOperateLayout.showQuality();
        } else {
            mCameraScreenOperateLayout.setScreenFull(false);
        }

    }

    @Override
    public void hidePreviewUI(int error_msg_id) {
        // Keeps mOnLoadingRefreashListener attached so the loading view's refresh can retry
        // through the presenter, unlike the playback and offline error states.
        mCameraScreenOperateLayout.removeMutePreview();
        mCameraScreenOperateLayout.removeQuality();
        mIvFullScreen.setVisibility(View.GONE);
        mLoadingView1.setErrorMsg(getString(error_msg_id));
        mLoadingView1.setState(2);
        mLoadingView1.setRefrechListener(mOnLoadingRefreashListener);
    }


    @Override
    public void updateCalender(Map<String, List<String>> calenderMap) {
        // Clears the query flag set by the month arrows, then adds the days that have records.
        mCalendarManager.setQuery(false);
        mCalendarManager.addUsableDays(calenderMap);
    }

    @Override
    public void togglevideoLoading(int state, String message) {
        // The message is set before the state, so the view switches with the new text already in
        // place.
        mLoadingView1.setLoadingMsg(message);
        mLoadingView1.setState(state);
    }

    /**
     * Attached in initView and hidePreviewUI and removed by the other error states; a refresh
     * always goes to the presenter.
     */
    private LoadingView1.OnRefreshListener mOnLoadingRefreashListener = new LoadingView1.OnRefreshListener() {
        @Override
        public void refresh() {
            mPresenter.refresh();
        }
    };

    @Override
    public void noDeviceOnline() {
        // The offline state hides the retry button and refresh listener, so nothing on this view
        // restarts the stream.
        mLoadingView1.setErrorMsg(getResources().getString(R.string.equipment_offline));
        mLoadingView1.setState(2);
        mLoadingView1.setErrorTextBtnVisibility(View.GONE);
        mLoadingView1.setRefrechListener(null);
        mTvWifiSignal.setVisibility(View.GONE);
    }

    private TimebarView.OnBarMoveListener mOnRulerMoveListenr = new TimebarView.OnBarMoveListener() {

        @Override
        public void onBarMove(long startTime, long endTime, long playTime) {
            // A playTime of -1 hides the label; any other value shows the formatted time while
            // dragging.
            if (playTime != -1) {
                mTvRulerTime.setVisibility(View.VISIBLE);
                String timeStr = CameraUtils.timeFormat(playTime);
                mTvRulerTime.setText(timeStr);
            } else {
                mTvRulerTime.setVisibility(View.GONE);
            }
        }

        @Override
        public void onBarMoveFinish(long startTime, long endTime, long playTime) {
            // On release the three times are cast to int into a TimePieceBean for the seek. The
            // label is then hidden and hideOperateAction is called, after onBarActionDown called
            // removeHideOperateAction at touch down.
            TimePieceBean clickRecord = new TimePieceBean();
            clickRecord.setStartTime((int) startTime);
            clickRecord.setPlayTime((int) playTime);
            clickRecord.setEndTime((int) endTime);
            mPresenter.backVideoSeek(clickRecord);
            mTvRulerTime.setVisibility(View.GONE);
            mPresenter.hideOperateAction();

        }

        @Override
        public void onBarActionDown() {
            mPresenter.removeHideOperateAction();

        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // Syncs the toolbar with the presenter's current play mode on every resume.
        mRlCameraControllerToolBar.setPlayMode(mPresenter.playMode());
        // When checkCameraChime returns true, the presenter's onResume is skipped.
        if (!mPresenter.checkCameraChime()) {
            mPresenter.onResume();
        }
    }

    @Override
    public void gotoCameraChimeActivity() {
        // Opens bell type selection for this device.
        SelectBellTypeActivity.gotoSelectBellTypeActivity(mPresenter.getDevId(), TYCameraPanelActivity.this, 910);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pause goes to the presenter after the base class has handled it.
        mPresenter.onPause();
    }

    @Override
    protected void onDestroy() {
        // The presenter is torn down before the base class's onDestroy runs.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void showPTZDialog() {
        // Shows the PTZ window above sibling views and sets isShow so requestScreenLayout can
        // restore it after full screen. The listener maps each direction to a presenter move and
        // release to stop, like the swipe callbacks in initView.
        mptzWindow.setVisibility(View.VISIBLE);
        mptzWindow.setShow(true);
        mptzWindow.bringToFront();
        mptzWindow.setmPtzLisenter(new PTZControlView.OnPTZTouchLisenter() {
            @Override
            public void onLeft() {
                mPresenter.startCameraMove(PTZDirection.LEFT);
            }

            @Override
            public void onRight() {
                mPresenter.startCameraMove(PTZDirection.RIGHT);

            }

            @Override
            public void onUp() {
                mPresenter.startCameraMove(PTZDirection.UP);
            }

            @Override
            public void onDown() {
                mPresenter.startCameraMove(PTZDirection.DOWN);
            }

            @Override
            public void onTouchEventUp() {
                mPresenter.stopCameraMove();
            }
        });

    }

    @Override
    protected String getPageName() {
        // The page name reported to the base class is TAG.
        return TAG;
    }


}
