/*
 * Runs the camera live-view panel screen: the activity builds the views, forwards each tap, PTZ
 * gesture and lifecycle event to a CameraPanelPresenter, and the presenter calls back through the
 * ICameraPanelView methods to update the UI. Clicks from tab buttons, the full-screen toolbar, the
 * full-screen operate bar and the loading view all arrive in rxOnClick, which dispatches on view
 * id. Portrait and landscape layouts are switched in screenViewConfigurationChanged: portrait
 * shows the tab bar, clarity and Wi-Fi text, while landscape hides them and shows the full-screen
 * bars and PTZ pad. Shared flags such as isAnimation, isSpeakLongClick, isShowNetTip and
 * isDestoryed gate animations, hold-to-talk, the mobile-network tip and one-time teardown.
 */
package com.tuya.smart.camera.newui.activity;

import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.activity.BaseCameraActivity;
import com.tuya.smart.camera.activity.CameraSettingActivity;
import com.tuya.smart.camera.activity.FirmwareinfoActivity;
import com.tuya.smart.camera.camerasdk.ITuyaSmartCamera;
import com.tuya.smart.camera.camerasdk.broadcast.HeadsetPlugReceiver;
import com.tuya.smart.camera.camerasdk.mode.PTZDirection;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnRenderDirectionCallback;
import com.tuya.smart.camera.camerasdk.util.SharedPreferencesUtil;
import com.tuya.smart.camera.camerasdk.view.TuyaCameraView;
import com.tuya.smart.camera.local.activity.LocalPhotoOrVideoActivity;
import com.tuya.smart.camera.newui.fragment.CameraCloudPlatformFragment;
import com.tuya.smart.camera.newui.fragment.CloudPlatformInteractive;
import com.tuya.smart.camera.newui.presenter.CameraPanelPresenter;
import com.tuya.smart.camera.newui.utils.MenuPopUtil;
import com.tuya.smart.camera.newui.view.ICameraPanelView;
import com.tuya.smart.camera.rxjava.RXClickUtils;
import com.tuya.smart.camera.utils.CameraConstant;
import com.tuya.smart.camera.utils.DensityUtil;
import com.tuya.smart.camera.utils.StatusBarCompat;
import com.tuya.smart.cmera.uiview.loading.LoadingImageView;
import com.tuya.smart.cmera.uiview.loading.LoadingItemView;
import com.tuya.smart.cmera.uiview.tab.TabViewLayout;
import com.tuya.smart.cmera.uiview.view.CallingLayout;
import com.tuya.smart.cmera.uiview.view.CameraFullScreenOperateLayout;
import com.tuya.smart.cmera.uiview.view.CameraFullToolBar;
import com.tuya.smart.cmera.uiview.view.ChronometerLayout;
import com.tuya.smart.cmera.uiview.view.FlickerImageView;
import com.tuya.smart.cmera.uiview.view.MobileNetworkTipLayout;
import com.tuya.smart.cmera.uiview.view.NewUIPTZControlView;
import com.tuya.smart.cmera.uiview.view.PhotoLayout;
import com.tuya.smart.cmera.uiview.view.RippleGroupView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import unnamed.AppContextProvider;
import unnamed.TipUtil;
import unnamed.ToastUtil;
import unnamed.ScreenUtils;

/**
 * 摄像头面板Activity
 */
public class CameraPanelActivity extends BaseCameraActivity implements TuyaCameraView.CreateVideoViewCallback, CloudPlatformInteractive
        , ICameraPanelView, RXClickUtils.IRxCallback {

    /**
     * Returned by getPageName as the page name of this screen.
     */
    private static final String TAG = "CameraPanelActivity";
    private LoadingImageView mLoadingImageView;   //播放摄像头图片
    private TextView mTBtitleView; //toolbar标题
    private CameraCloudPlatformFragment cameraCloudPlatformFragment;
    private CallingLayout callingLayout;
    private NewUIPTZControlView mFullPtzView;
    private TabViewLayout mTabViewLaout;
    private TextView mTvWifiSignal;  //网络状态
    private ChronometerLayout mTimerLayout; //计时
    private FlickerImageView mIvCameraPhoto; //快照缩略图
    private LoadingItemView mIvCameraClarity; //分辨率
    private PhotoLayout mCameraPhotoLayout;  //图片加载界面
    private RippleGroupView mRipSpeaking;
    private View muteView;
    private MobileNetworkTipLayout mobileNetworkTipLayout;
    private ImageView fullScreenSpeakView;
    private View snapView;
    private View recordView;
    private View speakView;
    private View fullView;
    private RelativeLayout cameraVideoOperaRl;
    private LinearLayout cameraBottomLl;
    private LinearLayout guideLl;
    private CameraFullScreenOperateLayout mCameraFullScreenOperateLayout;
    /**
     * Created in onCreate before any view is found, so every later method may assume it is
     * non-null; it receives the UI events and drives the ICameraPanelView callbacks below.
     */
    private CameraPanelPresenter mPresenter;
    private HeadsetPlugReceiver mHeadsetPlugReceiver;// 监听耳机接入
    /**
     * Set once destroyPanel has run, so a second call from onDestroy after onPause does not
     * release the presenter or unregister the receiver twice.
     */
    private boolean isDestoryed = false;  //是否已销毁
    /**
     * Non-null only after initView ran; destroyPanel checks it before removing the cloud fragment,
     * so teardown skips the fragment when the camera never initialised.
     */
    private FragmentTransaction fragmentTransaction;
    private TuyaCameraView mVideoView;
    private CameraFullToolBar mToolBar;
    /**
     * Set when a long press on either speak button starts single-direction talk, and read by the
     * touch listeners so only an ACTION_UP or ACTION_CANCEL that follows a long press stops
     * talking.
     */
    private boolean isSpeakLongClick;
    private MenuPopUtil menuPopUtil;

    /**
     * Maps the full-screen PTZ pad to presenter direction calls; onTouchEventUp stops motion. It
     * is attached in fullScreen and allControllerBtnEnableState(true), and detached in
     * protraitScreen and allControllerBtnEnableState(false).
     */
    private NewUIPTZControlView.OnPTZTouchLisenter ptzTouchLisenter = new NewUIPTZControlView.OnPTZTouchLisenter() {

        @Override
        public void onLeft() {
            mPresenter.setPointDirection(PTZDirection.LEFT);
        }

        @Override
        public void onRight() {
            mPresenter.setPointDirection(PTZDirection.RIGHT);
        }

        @Override
        public void onUp() {
            mPresenter.setPointDirection(PTZDirection.UP);
        }

        @Override
        public void onDown() {
            mPresenter.setPointDirection(PTZDirection.DOWN);
        }

        @Override
        public void onTouchEventUp() {
            mPresenter.stopPTZ();
        }
    };
    /**
     * Keeps the mobile-network tip to at most one showing per activity instance, however many
     * times showCameraLiveUI runs.
     */
    private boolean isShowNetTip;

    /**
     * If the presenter reports the camera is not initialised, the activity finishes without
     * building any view or registering the headset receiver; destroyPanel later sees the null
     * receiver and skips unregistering it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_newui_panel);
        initPresenter();
        if (mPresenter.checkCameraInit()) {
            initToolbar();
            initView();
            registerHeadSetPlugListener();

        } else {
            finish();
        }
    }


    /**
     * Sets the dark status bar, shows the device name as title and installs a toolbar menu whose
     * only item opens a MenuPopUtil popup anchored to the full-screen toolbar; whether the sleep
     * entry is offered comes from issupportSleep.
     */
    @Override
    protected void initToolbar() {
        super.initToolbar();
        StatusBarCompat.setStatusBarColor(this, 0XFF161823);
        mTBtitleView = (TextView) findViewById(R.id.tb_title_view);
        mTBtitleView.setText(mPresenter.getDeviceName());
        setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white, null);
        menuPopUtil = new MenuPopUtil();
        setMenu(R.menu.camera_menu_toolbar, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Each popup callback first asks checkRecordingAction and returns without
                // navigating when it reports true, so no other screen opens while that check
                // blocks.
                menuPopUtil.showPopWindow(CameraPanelActivity.this, mToolBar, mPresenter.issupportSleep(), new MenuPopUtil.MenuItemCallback() {
                    @Override
                    public void reviewCall() {
                        if (mPresenter.checkRecordingAction()) {
                            return;
                        }
                        gotoActivity(CameraPlaybackActivtity.getCameraPlaybackActivtityIntent(CameraPanelActivity.this, mPresenter.getDevId()));
                    }

                    @Override
                    public void messageCall() {
                        if (mPresenter.checkRecordingAction()) {
                            return;
                        }
                        gotoActivity(MoreMotionActivity.getCameraMoreMotionActivityIntent(mPresenter.getDevId(), mPresenter.getCurrentPlaybackDay(), CameraPanelActivity.this));
                    }

                    @Override
                    public void setCall() {
                        if (mPresenter.checkRecordingAction()) {
                            return;
                        }
                        // Opens settings through the helper with request code 0x813 instead of
                        // gotoActivity, so any result comes back to this activity under that code.
                        CameraSettingActivity.gotoCameraSettingActivity(mPresenter.getDevId(), mPresenter.getDeviceName(), mPresenter.getProductId(), CameraPanelActivity.this, 0x813);
                    }

                    @Override
                    public void photoCall() {
                        if (mPresenter.checkRecordingAction()) {
                            return;
                        }
                        gotoActivity(LocalPhotoOrVideoActivity.getLocalPhotoOrVideoActivityIntent(CameraPanelActivity.this));
                    }

                    @Override
                    public void privacyCall() {
                        if (mPresenter.checkRecordingAction()) {
                            return;
                        }
                        // Sleep can only be toggled while the device is online; otherwise a toast
                        // with the offline string and the alert icon is shown.
                        if (isDeviceOnline()) {
                            mPresenter.deviceSleepClick();
                        } else {
                            TipUtil.showTipToast(AppContextProvider.getContext(), R.string.equipment_offline, R.drawable.camera_alert_tip);
                        }

                    }
                });
                return true;
            }
        });


    }

    private boolean isDeviceOnline() {
        return mPresenter.isDeviceOnline();
    }

    /**
     * Finds and wires all panel views. The order matters: mToolBar and mCameraPhotoLayout must be
     * found before their clicks are bound, and requestVideoLayout(true) needs mVideoView,
     * mLoadingImageView, mIvCameraPhoto and cameraBottomLl assigned before it runs.
     */
    private void initView() {

        guideLl = (LinearLayout) findViewById(R.id.guide_ll);
        mFullPtzView = (NewUIPTZControlView) findViewById(R.id.camera_full_ptz);
        mRipSpeaking = (RippleGroupView) findViewById(R.id.camera_rgv_single_speaking);
        mIvCameraPhoto = (FlickerImageView) findViewById(R.id.camera_iv_photo);
        mTvWifiSignal = (TextView) findViewById(R.id.camera_tv_wifi);
        mToolBar = (CameraFullToolBar) findViewById(R.id.camera_full_screen_too_bar);
        mCameraPhotoLayout = (PhotoLayout) findViewById(R.id.camera_photo_layout);
        mobileNetworkTipLayout = (MobileNetworkTipLayout) findViewById(R.id.camera_network_layout);
        RXClickUtils.clickView(mCameraPhotoLayout.getPhotoBtn(), this);
        initCameraFulltoolBar();
        mLoadingImageView = (LoadingImageView) findViewById(R.id.camera_loading_img);
        mTimerLayout = (ChronometerLayout) findViewById(R.id.camera_record_ly);
        cameraVideoOperaRl = (RelativeLayout) findViewById(R.id.camera_video_opera_rl);
        mIvCameraClarity = (LoadingItemView) findViewById(R.id.iv_camera_clarity);
        RXClickUtils.clickView(mIvCameraClarity, this);
        mVideoView = (TuyaCameraView) findViewById(R.id.camera_video_view);
        // The callback is set before createVideoView so that onCreated, which passes the created
        // view on to generateMonitor, can fire during creation.
        mVideoView.setCameraViewCallback(this);
        mVideoView.createVideoView(mPresenter.getSdkProvider());
        // Swipe gestures on the video surface drive the PTZ motor only when the device supports
        // PTZ; the cancel gesture stops motion like the pad's touch-up.
        if (mPresenter.isSupportPTZ()) {
            mVideoView.supportRenderDirection(new OnRenderDirectionCallback() {
                @Override
                public void onLeft() {
                    mPresenter.setPointDirection(PTZDirection.LEFT);
                }

                @Override
                public void onRight() {
                    mPresenter.setPointDirection(PTZDirection.RIGHT);
                }

                @Override
                public void onUp() {
                    mPresenter.setPointDirection(PTZDirection.UP);
                }

                @Override
                public void onDown() {
                    mPresenter.setPointDirection(PTZDirection.DOWN);
                }

                @Override
                public void onCancel() {
                    mPresenter.stopPTZ();
                }
            });
        }

        callingLayout = (CallingLayout) findViewById(R.id.camera_ll_speaking);
        mTabViewLaout = (TabViewLayout) findViewById(R.id.camera_tab_layout);
        mCameraFullScreenOperateLayout = (CameraFullScreenOperateLayout) findViewById(R.id.camera_full_screen_ol);
        initCameraFullOperate();
        initTabView();
        cameraBottomLl = (LinearLayout) findViewById(R.id.camera_bottom);
        requestVideoLayout(true);
        // In this flow the field is null on the first call, so the fragment is created for mDevId
        // and added to camera_tab_more_layout with an immediate commit.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (cameraCloudPlatformFragment == null) {
            cameraCloudPlatformFragment = CameraCloudPlatformFragment.getInstance(mDevId);
            fragmentTransaction.add(R.id.camera_tab_more_layout, cameraCloudPlatformFragment).commit();
        } else {
            fragmentTransaction.show(cameraCloudPlatformFragment);
        }
        // Registers this activity as the fragment's CloudPlatformInteractive, so the fragment
        // reaches gotoCloudCallback.
        cameraCloudPlatformFragment.setCloudPlatformGoTig(this);

    }

    /**
     * Shows the guide overlay until it is tapped once; the dismissal is stored as isFirst=false in
     * the CameraPanelActivity_tip preferences, so later runs keep it hidden. This runs every time
     * showCameraLiveUI does, re-attaching the same listener.
     */
    private void initGuideView() {
        final SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(this, "CameraPanelActivity_tip");
        if (sharedPreferencesUtil.getBooleanValue("isFirst", true)) {
            guideLl.setVisibility(View.VISIBLE);
        } else {
            guideLl.setVisibility(View.GONE);
        }
        guideLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guideLl.setVisibility(View.GONE);
                sharedPreferencesUtil.putBooleanValue("isFirst", false);
            }
        });

    }


    /**
     * 初始化视频操作栏
     */
    private void initCameraFullOperate() {
        // Binds snapshot, record and talk on the full-screen operate bar to rxOnClick;
        // fullScreenSpeakView is kept because changeBtTalkbackStatus later swaps its click and
        // long-press listeners.
        RXClickUtils.clickView(mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_snapshot_btn), this);
        RXClickUtils.clickView(mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_record_btn), this);

        fullScreenSpeakView = (ImageView) mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_talk_btn);
        RXClickUtils.clickView(fullScreenSpeakView, this);


    }


    /**
     * 初始化toobar
     */
    private void initCameraFulltoolBar() {
        // Binds back, mute and clarity on the full-screen toolbar; back forces portrait
        // orientation in rxOnClick.
        RXClickUtils.clickView(mToolBar.getChildView(R.id.camera_toolbar_back), this);
        RXClickUtils.clickView(mToolBar.getChildView(R.id.camera_full_mute), this);
        RXClickUtils.clickView(mToolBar.getChildView(R.id.camera_full_clarity), this);
    }

    /**
     * 初始化Tab栏
     */
    private void initTabView() {
        // Keeps the five tab buttons in fields because several enable-state methods change their
        // enabled flag and alpha together.
        muteView = mTabViewLaout.getChildView(R.id.camera_iv_mute);
        snapView = mTabViewLaout.getChildView(R.id.camera_iv_snapshot);
        speakView = mTabViewLaout.getChildView(R.id.camera_iv_speaker);
        recordView = mTabViewLaout.getChildView(R.id.camera_iv_record);
        fullView = mTabViewLaout.getChildView(R.id.camera_iv_fullscreen);
        RXClickUtils.clickView(muteView, this);
        RXClickUtils.clickView(snapView, this);
        RXClickUtils.clickView(speakView, this);
        RXClickUtils.clickView(recordView, this);
        RXClickUtils.clickView(fullView, this);

    }

    /**
     * 更新对讲按钮
     *
     * @param callmode
     */
    @Override
    public void changeCallmodeView(int callmode) {
        // Call mode 2 shows the two-way speak icon; 1 and any other value fall back to the single
        // speak icon.
        if (1 == callmode) {
            mTabViewLaout.setImage(R.id.camera_iv_speaker, R.drawable.camera_speak);
        } else if (2 == callmode) {
            mTabViewLaout.setImage(R.id.camera_iv_speaker, R.drawable.camera_double_speak);
        } else {
            mTabViewLaout.setImage(R.id.camera_iv_speaker, R.drawable.camera_speak);
        }
    }

    /**
     * 更新wifi信号状态
     *
     * @param signal
     */
    @Override
    public void updateWifiSignal(String signal) {
        // An empty or null signal hides the label. Otherwise the label is updated only in
        // portrait: "75" gives 75%, 99 or more gives an empty suffix, 0 or a negative value such
        // as "-60" gives -60dBm, and a non-numeric string such as "abc" gives abc%.
        if (TextUtils.isEmpty(signal)) {
            mTvWifiSignal.setVisibility(View.GONE);
        } else {
            if (mPresenter.isPortrait()) {
                String strWifi = "";
                try {
                    int signalValue = Integer.parseInt(signal);
                    if (signalValue >= 99) {
                        strWifi = "";
                    } else if (signalValue > 0) {
                        strWifi = signalValue + "%";
                    } else {
                        strWifi = signalValue + "dBm";
                    }

                } catch (NumberFormatException e) {
                    strWifi = signal + "%";
                }
                mTvWifiSignal.setText(getString(R.string.ipc_panel_netstatus_signal) + "  " + strWifi);
                mTvWifiSignal.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 调整横竖屏的界面
     *
     * @param isPortrait
     */
    private void requestVideoLayout(boolean isPortrait) {
        // Resizes the video view, loading image and snapshot thumbnail together so the overlays
        // always cover the same area as the video.
        if (isPortrait) {
            //竖屏
            int width = ScreenUtils.getScreenWidth(this);
            RelativeLayout.LayoutParams video_params = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
            video_params.width = width;
            // Portrait height is a 16:9 frame plus 88 dp; on a 1080 px wide screen that is
            // 1080*9/16 = 607 px plus the pixel value of 88 dp.
            video_params.height = width * 9 / 16 + DensityUtil.dip2px(88);
            video_params.topMargin = 0;
            mVideoView.setLayoutParams(video_params);
            mLoadingImageView.setLayoutParams(video_params);
            mIvCameraPhoto.setLayoutParams(video_params);
            cameraBottomLl.setVisibility(View.VISIBLE);
        } else {
            // Landscape uses one new MATCH_PARENT params object shared by all three views and
            // hides the bottom area.
            RelativeLayout.LayoutParams video_params = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            video_params.topMargin = 0;
            mVideoView.setLayoutParams(video_params);
            mLoadingImageView.setLayoutParams(video_params);
            mIvCameraPhoto.setLayoutParams(video_params);
            cameraBottomLl.setVisibility(View.GONE);
        }

        mVideoView.requestLayout();
    }

    /**
     * 初始化Presenter
     */
    private void initPresenter() {
        // Built from mDevId, which the base activity provides, with this activity passed both as
        // the screen and as the view callback target.
        mPresenter = new CameraPanelPresenter(this, mDevId, this);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The presenter decides the new orientation and is expected to call
        // screenViewConfigurationChanged with the result.
        mPresenter.onConfigurationChanged(newConfig);

    }

    /**
     * 屏幕横竖屏切换
     *
     * @param isPortrait
     */
    @Override
    public void screenViewConfigurationChanged(boolean isPortrait) {
        //竖屏
        if (isPortrait) {
            protraitScreen();
        } else {
            fullScreen();
        }
        // Both snapshot views are hidden after either switch, since they were sized for the
        // previous layout.
        mCameraPhotoLayout.setVisibility(View.GONE);
        mIvCameraPhoto.setVisibility(View.GONE);
    }

    /**
     * 权限回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only denials produce feedback: code 10 shows the storage string and code 11 the
        // recording string; an empty grantResults array counts as a denial, grants do nothing, and
        // other codes are ignored.
        switch (requestCode) {
            case 10:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    ToastUtil.showToast(this, getString(R.string.pps_not_storage));
                }
                break;

            case 11:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    ToastUtil.showToast(this, getString(R.string.pps_not_recording));
                }
                break;
        }
    }

    /**
     * True only between an animation's start and end callbacks; while true, playAni loads an
     * animation but does not start it.
     */
    private boolean isAnimation = false;

    /**
     * Plays animId on view and applies visibility when it ends, so a view being hidden stays
     * visible for the whole slide-out.
     */
    private void playAni(final View view, int animId, final int visibility) {
        Animation animation = AnimationUtils.loadAnimation(this, animId);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A view with id camera_screen_operate_layout is forced VISIBLE at the end of any
                // animation in landscape, whatever visibility was requested; in portrait it gets
                // the requested value.
                if (view.getId() == R.id.camera_screen_operate_layout) {
                    if (!mPresenter.isPortrait()) {
                        view.setVisibility(View.VISIBLE);
                    } else {
                        view.setVisibility(visibility);
                    }
                } else {
                    view.setVisibility(visibility);
                }
                isAnimation = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // A null view or a running animation skips the start, and since the end callback then
        // never fires, the requested visibility is not applied either.
        if (!isAnimation && view != null) {
            view.startAnimation(animation);
        }
    }

    /**
     * 隐藏缩略图
     */
    @Override
    public void dissmissPhoto() {
        mIvCameraPhoto.setVisibility(View.GONE);
    }

    /**
     * 全屏操作栏展示
     *
     * @param show 展示或隐藏
     */
    @Override
    public void screenToolBarShow(boolean show) {
        // Slides the top toolbar down in or up out and the bottom operate bar up in or down out,
        // using paired enter and exit animations.
        if (show) {
            playAni(mToolBar, R.anim.camera_push_down_in, View.VISIBLE);
            playAni(mCameraFullScreenOperateLayout, R.anim.camera_newui_push_up_in, View.VISIBLE);
        } else {
            playAni(mToolBar, R.anim.camera_push_up_out, View.GONE);
            playAni(mCameraFullScreenOperateLayout, R.anim.camera_newui_push_down_out, View.GONE);
        }
    }

    /**
     * 全屏ptz展示
     *
     * @param show
     */
    @Override
    public void screenFullPtzShow(boolean show) {
        // Slides the PTZ pad in from or out to the left.
        if (show) {
            playAni(mFullPtzView, R.anim.camera_push_left_in, View.VISIBLE);
        } else {
            playAni(mFullPtzView, R.anim.camera_push_left_out, View.GONE);
        }
    }

    /**
     * 全屏状态
     */
    private void fullScreen() {
        // 显示状态栏以上的内容
        ((ViewGroup) this.findViewById(android.R.id.content))
                .getChildAt(0).setFitsSystemWindows(false);
        // 隐藏状态栏
        this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Hides the normal action bar area after the status bar has been hidden and the content
        // allowed under it.
        findViewById(R.id.action_bar_layout).setVisibility(View.GONE);
        requestVideoLayout(false);
        // The pad is shown and wired only when PTZ is supported; otherwise it stays GONE, so the
        // pad never appears for non-PTZ devices.
        if (mPresenter.isSupportPTZ()) {
            mFullPtzView.setVisibility(View.VISIBLE);
            mFullPtzView.setOnPTZTouchLisenter(ptzTouchLisenter);
        } else {
            mFullPtzView.setVisibility(View.GONE);
        }
        // The calling indicator stays visible in landscape only while a two-way call is active;
        // otherwise it is stopped and hidden.
        if (mPresenter.isDoubleTalking()) {
            callingLayout.setVisibility(View.VISIBLE);
            callingLayout.startCalling(this);
        } else {
            callingLayout.stopCalling();
            callingLayout.setVisibility(View.GONE);
        }
        // The portrait control row, clarity button and Wi-Fi label are hidden; showFullScreen then
        // lets the presenter handle the full-screen bars.
        cameraVideoOperaRl.setVisibility(View.GONE);
        mIvCameraClarity.setVisibility(View.GONE);
        mTvWifiSignal.setVisibility(View.GONE);

        //显示全屏操作栏
        mPresenter.showFullScreen();

    }

    /**
     * 竖屏状态
     */
    public void protraitScreen() {

        // 显示状态栏
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The full-screen toolbar and operate bar are hidden directly with no animation, so
        // isAnimation is not involved in leaving landscape.
        findViewById(R.id.action_bar_layout).setVisibility(View.VISIBLE);
        mToolBar.setVisibility(View.GONE);
        mCameraFullScreenOperateLayout.setVisibility(View.GONE);
        // The PTZ listener is detached only when PTZ is supported, matching the condition under
        // which fullScreen attached it.
        if (mPresenter.isSupportPTZ()) {
            mFullPtzView.setVisibility(View.GONE);
            mFullPtzView.setOnPTZTouchLisenter(null);
        }
        cameraVideoOperaRl.setVisibility(View.VISIBLE);
        mIvCameraClarity.setVisibility(View.VISIBLE);
        mTvWifiSignal.setVisibility(View.VISIBLE);
        // Keeps the calling indicator running if a two-way call continues through the rotation.
        if (mPresenter.isDoubleTalking()) {
            callingLayout.setVisibility(View.VISIBLE);
            callingLayout.startCalling(this);
        }

        //调整为竖屏后，移除掉消失屏幕的handler
        mPresenter.removeHideScreenHandle();

        // Portrait sizing is applied last, after the handler that hides the full-screen bars has
        // been removed.
        requestVideoLayout(true);
    }

    /**
     * 显示摄像头加载动画
     */
    @Override
    public void showVideoLoading(int status, int msgId) {
        // The string for msgId is resolved before the state is set, so msgId must be a valid
        // string resource. Status 3 binds the tv_error child and status 0 binds the tv_wake_up
        // child to rxOnClick, and both lead to doRetry.
        mLoadingImageView.setState(status, getString(msgId));
        if (status == 3) {
            RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_error), this);
        } else if (status == 0) {
            RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_wake_up), this);
        }


    }

    /**
     * 更新摄像头名称
     *
     * @param dpName
     */
    @Override
    public void updateTitle(String dpName) {
        mTBtitleView.setText(dpName);
    }

    @Override
    public void noDeviceOnline() {
        // Uses state 4 with the offline string and disables every control through
        // allControllerBtnEnableState(false).
        mLoadingImageView.setState(4, getString(R.string.equipment_offline));
        allControllerBtnEnableState(false);
    }


    @Override
    public void versionCheckSuccCallback(final String version, final UpgradeInfoBean upgradeBean) {
        // The message is the new-version line, a newline and the upgrade description. Upgrade type
        // 2 passes no cancel text and false for the following flag; any other type passes a cancel
        // label and true. Confirm opens firmware info for mDevId and cancel does nothing.
        FamilyDialogUtils.showConfirmAndCancelDialog(this, getString(R.string.firmware_has_upgrade_title),
                getString(R.string.new_version_title, version)
                        + '\n'
                        + upgradeBean.getDesc(),
                getString(R.string.firmware_upgrade_now),
                2 == upgradeBean.getUpgradeType() ? null : getString(R.string.cancel),
                2 == upgradeBean.getUpgradeType() ? false : true,
                new FamilyDialogUtils.ConfirmAndCancelListener() {

                    @Override
                    public void onConfirmClick() {
                        gotoActivity(FirmwareinfoActivity.getGotoFirmwareinfoActivity(mDevId, CameraPanelActivity.this));
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }


    /**
     * 加载缩略图
     *
     * @param path
     */
    @Override
    public void showPhoto(String path, String cloudThumbnailPath) {
        // Portrait loads both the local and cloud thumbnail paths into the photo layout; landscape
        // loads only the local path into the small thumbnail, asks the presenter to dismiss it
        // after 3000, and makes it clickable to open local media.
        if (mPresenter.isPortrait()) {
            mCameraPhotoLayout.loadImage(path, cloudThumbnailPath);
        } else {
            mIvCameraPhoto.loadImage(path);
            mPresenter.dismissPhotoDelay(3000);
            RXClickUtils.clickView(mIvCameraPhoto, this);
        }
    }

    @Override
    public void showFormatSDCardDialog() {


    }


    /**
     * 开始拍照操作
     */
    @Override
    public void startSnapshot() {
        // In landscape the pending dismiss is cancelled first, so a flicker animation already
        // showing is not cut short by an earlier timer.
        if (mPresenter.isPortrait()) {
            mIvCameraPhoto.alphaAnimation();
        } else {

            mPresenter.dismissPhotoHandle();
            // The offset is a third of the screen width minus 75; for a 1080 px screen, 1080*0.33
            // - 75 = 281.4, truncated to 281.
            int prec = (int) (ScreenUtils.getScreenWidth(this) * 0.33f - 75);
            mIvCameraPhoto.setFlickerAnimation(prec, 320);
        }
    }

    /**
     * 开始录屏操作
     */
    @Override
    public void startVideoSnapshot() {
        // Only landscape animates; it uses the same offset as startSnapshot but -320 instead of
        // 320 for the second value.
        if (!mPresenter.isPortrait()) {
            mPresenter.dismissPhotoHandle();
            int prec = (int) (ScreenUtils.getScreenWidth(this) * 0.33f - 75);
            mIvCameraPhoto.setFlickerAnimation(prec, -320);
        }
    }

    /**
     * 错误状态流程
     *
     * @param message
     */
    @Override
    public void errorCameraLiveUI(int title, int message) {
        // Shows the error title and message, disables all controls and binds tv_error so a tap
        // goes to doRetry.
        mLoadingImageView.setErrorState(getString(title), getString(message));
        allControllerBtnEnableState(false);
        RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_error), this);
    }


    /**
     * 摄像头播放失败
     */
    @Override
    public void errorMonitorUI(int title, int message) {
        // Same effect as errorCameraLiveUI, with tv_error bound before the controls are disabled.
        mLoadingImageView.setErrorState(getString(title), getString(message));
        RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_error), this);
        allControllerBtnEnableState(false);
    }


    /**
     * 摄像头正常播放流程
     */
    @Override
    public void showCameraLiveUI() {
        // State 2 with no message is used when live video plays; controls are re-enabled and the
        // guide overlay may appear.
        mLoadingImageView.setState(2, null);
        allControllerBtnEnableState(true);
        initGuideView();

        //移动网络提示
        if (!isShowNetTip) {
            // The tip is shown only when NetworkUtil reports the connection type as gprs.
            if ("gprs".equals(NetworkUtil.getNetConnType(AppContextProvider.getContext()))) {
                mobileNetworkTipLayout.show();
                isShowNetTip = true;
            }
        }
    }


    /*设摄像头支持对讲*/
    private void talkBackClick() {
        // Two-way and single-direction talk both go through the presenter's talkBackClick; the
        // mode is decided there.
        mPresenter.talkBackClick();
    }

    @Override
    public void startRecordRefresh() {
        // Starts the timer and switches the operate bar and tab icon to their recording looks;
        // stopRecordRefresh reverses all three.
        mTimerLayout.startRecordRefresh(this);
        mCameraFullScreenOperateLayout.recordState(true);
        mTabViewLaout.setImage(R.id.camera_iv_record, R.drawable.camera_recording);
    }

    @Override
    public void stopRecordRefresh() {
        mTimerLayout.stopRecordRefresh();
        mCameraFullScreenOperateLayout.recordState(false);
        mTabViewLaout.setImage(R.id.camera_iv_record, R.drawable.camera_record_video);
    }

    /**
     * Dispatches every click bound with RXClickUtils by view id; ids not listed are ignored.
     */
    @Override
    public void rxOnClick(View view) {
        if (R.id.camera_iv_speaker == view.getId() ||
                R.id.camera_talking_btn == view.getId() ||
                R.id.camera_full_talk_btn == view.getId() ||
                R.id.camera_full_talking_btn == view.getId()) {
            //双向语音对讲
            talkBackClick();
        } else if (R.id.camera_iv_mute == view.getId()) {
            //静音
            mTabViewLaout.showMuteLoading(true);
            // The tab and toolbar mute buttons show their own spinner before toggling; muteView
            // later clears the spinner on whichever bar is visible.
            mPresenter.setMuteValue();
        } else if (R.id.camera_full_mute == view.getId()) {
            mToolBar.showMuteLoading(true);
            mPresenter.setMuteValue();
        } else if (R.id.iv_camera_clarity == view.getId()) {
            //切换分辨率
            mIvCameraClarity.showLoading();
            mPresenter.setVideoClarity();
        } else if (R.id.camera_full_clarity == view.getId()) {
            // The full-screen clarity button toggles without showing a spinner; only the portrait
            // clarity item shows one, which setClarityView or setClarityViewFail clears.
            mPresenter.setVideoClarity();
        } else if (R.id.camera_iv_snapshot == view.getId() ||
                R.id.camera_full_snapshot_btn == view.getId()) {
            //拍照
            mPresenter.snapshotClick();
        } else if (R.id.camera_iv_record == view.getId() ||
                R.id.camera_full_record_btn == view.getId()) {
            //录像
            mPresenter.handleRecordClick();
        } else if (R.id.camera_iv_fullscreen == view.getId()) {
            //全屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (R.id.tv_error == view.getId()
                || R.id.tv_wake_up == view.getId()) {
            // Both the error text and the wake-up text retry through the presenter.
            mPresenter.doRetry();
        } else if (R.id.camera_toolbar_back == view.getId()) {
            // Only requests portrait orientation; the layout switch follows through the
            // configuration-change path.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (R.id.camera_tv_goto_photos == view.getId() ||
                R.id.camera_iv_photo == view.getId()) {
            //图片查看
            gotoActivity(LocalPhotoOrVideoActivity.getLocalPhotoOrVideoActivityIntent(this));
        }
    }

    /**
     * 更新分辨率
     *
     * @param quality
     */
    @Override
    public void setClarityView(int quality) {
        // Sets the portrait item and the full-screen toolbar icon together; CLARITY_HD selects the
        // HD icon and any other quality shows SD.
        ImageView view = (ImageView) mToolBar.getChildView(R.id.camera_full_clarity);
        if (quality == ITuyaSmartCamera.CLARITY_HD) {
            mIvCameraClarity.setImageResource(R.drawable.camera_hd);
            view.setImageResource(R.drawable.camera_hd);
        } else {
            mIvCameraClarity.setImageResource(R.drawable.camera_sd);
            view.setImageResource(R.drawable.camera_sd);
        }
        mIvCameraClarity.showImageView();
    }

    /**
     * 更新对讲状态
     *
     * @param isTalking
     * @param callMode
     */
    @Override
    public void changeBtTalkbackStatus(boolean isTalking, int callMode) {
        // In call mode 2 both speak buttons act as plain taps that toggle the call, and the tab
        // long-press listeners are removed; the calling indicator and both icons follow isTalking.
        if (2 == callMode) {
            mTabViewLaout.setLongClickLisener(null, null);
            RXClickUtils.clickView(mTabViewLaout.getChildView(R.id.camera_iv_speaker), this);
            fullScreenSpeakView.setOnLongClickListener(null);
            RXClickUtils.clickView(fullScreenSpeakView, this);
            if (isTalking) {
                callingLayout.setVisibility(View.VISIBLE);
                callingLayout.startCalling(this);
                mTabViewLaout.setImage(R.id.camera_iv_speaker, R.drawable.camera_double_speaking);
                fullScreenSpeakView.setImageResource(R.drawable.camera_full_screen_double_speaking);
            } else {
                callingLayout.setVisibility(View.GONE);
                callingLayout.stopCalling();
                mTabViewLaout.setImage(R.id.camera_iv_speaker, R.drawable.camera_double_speak);
                fullScreenSpeakView.setImageResource(R.drawable.camera_full_screen_double_speak);
            }

        } else {
            // Any other call mode switches to hold-to-talk: a long press starts talking and shows
            // the ripple, and releasing or cancelling after that long press stops talking.
            mTabViewLaout.setImage(R.id.camera_iv_speaker, R.drawable.camera_speak);
            // Passes a null callback to RXClickUtils for the tab speak button, since in this mode
            // talk is driven by the long-press and touch listeners.
            RXClickUtils.clickView(mTabViewLaout.getChildView(R.id.camera_iv_speaker), null);
            mTabViewLaout.setLongClickLisener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    startSingeSpeaking();
                    showSingleSpeaking();
                    isSpeakLongClick = true;
                    return true;
                }

            }, new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            mRipSpeaking.showMonidicator();
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // Only a release after a long press stops talking, so a short tap
                            // never starts or stops a talk session; the ripple indicator is hidden
                            // either way.
                            if (isSpeakLongClick) {
                                stopSingleSpeaking();
                                isSpeakLongClick = false;
                            }
                            mRipSpeaking.dismissMonidicator();
                            mRipSpeaking.setVisibility(View.GONE);
                            break;
                    }

                    // Returning false leaves the event to the view, so its long-click detection
                    // still runs and onLongClick can fire.
                    return false;
                }
            });

            // The full-screen button loses its click listener and gets the same hold-to-talk
            // listeners as the tab button, sharing isSpeakLongClick.
            fullScreenSpeakView.setImageResource(R.drawable.camera_full_screen_talk);
            fullScreenSpeakView.setOnClickListener(null);
            fullScreenSpeakView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    startSingeSpeaking();
                    showSingleSpeaking();
                    isSpeakLongClick = true;
                    return true;
                }
            });
            fullScreenSpeakView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            mRipSpeaking.showMonidicator();
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            if (isSpeakLongClick) {
                                stopSingleSpeaking();
                                isSpeakLongClick = false;
                            }
                            mRipSpeaking.dismissMonidicator();
                            mRipSpeaking.setVisibility(View.GONE);
                            break;
                    }

                    return false;
                }
            });

        }

        //设置全屏状态下的 talk view 状态
        mCameraFullScreenOperateLayout.talkState(isTalking);
    }

    /**
     * Starts the ripple wave shown while holding to talk.
     */
    private void showSingleSpeaking() {
        mRipSpeaking.showWaveAnimation();
    }

    @Override
    public void stopSingleSpeaking() {
        mRipSpeaking.clearWaveAnimation();
        speakControlBtnEnable(true);
        mRipSpeaking.setVisibility(View.GONE);
        //触发静音
        mPresenter.setMuteValue();
    }

    @Override
    public void stopSingleSpeakingWithOutMute() {
        // Clears only the ripple; unlike stopSingleSpeaking it neither re-enables controls nor
        // toggles mute.
        mRipSpeaking.clearWaveAnimation();
        mRipSpeaking.setVisibility(View.GONE);

    }

    /**
     * Disables mute, snapshot and record while talking, then starts talk through the same path as
     * a tap.
     */
    private void startSingeSpeaking() {
        mRipSpeaking.showMonidicator();
        speakControlBtnEnable(false);
        talkBackClick();
    }


    /**
     * 更改分辨率失败
     */
    @Override
    public void setClarityViewFail() {
        // Clears the portrait clarity spinner without changing the icon, so the previous clarity
        // stays shown.
        mIvCameraClarity.showImageView();
    }

    /**
     * 更改静音状态
     *
     * @param isMute
     */
    @Override
    public void muteView(int isMute) {
        // 0 shows the unmuted icon on both the tab and the full-screen toolbar; any other value
        // shows muted.
        ImageView view = (ImageView) mToolBar.getChildView(R.id.camera_full_mute);

        if (isMute == 0) {
            mTabViewLaout.setImage(R.id.camera_iv_mute, R.drawable.camera_unmute);
            view.setImageResource(R.drawable.camera_unmute);
        } else {
            view.setImageResource(R.drawable.camera_mute);
            mTabViewLaout.setImage(R.id.camera_iv_mute, R.drawable.camera_mute);
        }

        // The spinner is cleared only on the bar that is visible now; if the orientation changed
        // since the tap, the other bar's spinner stays.
        if (isScreenOperatorVisible()) {
            mToolBar.showMuteLoading(false);
        } else {
            mTabViewLaout.showMuteLoading(false);
        }
    }

    @Override
    public boolean isScreenOperatorVisible() {

        // True only when the full-screen toolbar is VISIBLE; GONE or INVISIBLE both count as
        // hidden.
        return (mToolBar.getVisibility() == View.VISIBLE) ? true : false;
    }

    /**
     * 根据是否在录像来设置其他操作按钮enable状态
     */
    @Override
    public void otherControllerBtnEableByRecordState(boolean enable) {
        // The record button is not touched, so it stays usable while the others follow enable;
        // disabled buttons are also dimmed to half alpha.
        muteView.setEnabled(enable);
        snapView.setEnabled(enable);
        speakView.setEnabled(enable);
        fullView.setEnabled(enable);
        mIvCameraClarity.setEnabled(enable);
        mCameraFullScreenOperateLayout.otherControllerEnableByRecordState(enable);
        mToolBar.otherControllerEnableState(enable);
        muteView.setAlpha(enable ? 1f : 0.5f);
        snapView.setAlpha(enable ? 1f : 0.5f);
        speakView.setAlpha(enable ? 1f : 0.5f);
        fullView.setAlpha(enable ? 1f : 0.5f);
    }

    /**
     * 对讲时禁用对应控件
     */

    private void speakControlBtnEnable(boolean enable) {
        // Leaves the speak and full-screen buttons alone, so the talk button stays usable during a
        // hold-to-talk session.
        muteView.setEnabled(enable);
        snapView.setEnabled(enable);
        recordView.setEnabled(enable);
        muteView.setAlpha(enable ? 1f : 0.5f);
        snapView.setAlpha(enable ? 1f : 0.5f);
        recordView.setAlpha(enable ? 1f : 0.5f);
    }

    /**
     * 禁用所有摄像头操作，显示加载等
     */
    @Override
    public void allControllerBtnEnableState(boolean enable) {
        // 禁用，更改UI
        muteView.setEnabled(enable);
        // Enables or dims all five tab buttons and both full-screen bars together. When disabling
        // it also hides the calling indicator and ripple and stops the record timer, so no talk or
        // record UI is left showing after an error or offline state.
        snapView.setEnabled(enable);
        speakView.setEnabled(enable);
        recordView.setEnabled(enable);
        fullView.setEnabled(enable);
        muteView.setAlpha(enable ? 1f : 0.5f);
        snapView.setAlpha(enable ? 1f : 0.5f);
        speakView.setAlpha(enable ? 1f : 0.5f);
        recordView.setAlpha(enable ? 1f : 0.5f);
        fullView.setAlpha(enable ? 1f : 0.5f);
        mCameraFullScreenOperateLayout.allControllerEnableByPlayState(enable);
        mToolBar.otherControllerEnableState(enable);
        // The PTZ pad listener follows the same flag, so PTZ taps do nothing while controls are
        // disabled.
        mFullPtzView.setOnPTZTouchLisenter(enable ? ptzTouchLisenter : null);
        if (!enable) {
            callingLayout.setVisibility(View.GONE);
            mRipSpeaking.dismissMonidicator();
            mRipSpeaking.setVisibility(View.GONE);
            mTimerLayout.stopRecordRefresh();
        }
    }


    /**
     * 显示状态栏
     */
    @Override
    public void initSystemBarColor() {
        // Only clears the fullscreen flag; the other layout changes of protraitScreen are not made
        // here.
        this.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    @Override
    protected void onPause() {
        // Pauses the video view before the presenter.
        super.onPause();
        mVideoView.onPause();
        mPresenter.onPause();
        // When the activity is finishing, teardown runs here instead of waiting for onDestroy, and
        // isDestoryed makes the later onDestroy call a no-op.
        if (isFinishing()) {
            destroyPanel();
        }
    }

    private void destroyPanel() {
        // Stops the presenter, unregisters the headset receiver, calls CameraConstant.finishCamera
        // and marks the panel destroyed; the flag is set before the fragment removal, so the steps
        // above run at most once.
        if (isDestoryed) return;
        if (mPresenter != null) mPresenter.onDestroy();
        if (mHeadsetPlugReceiver != null)
            unregisterReceiver(mHeadsetPlugReceiver);
        CameraConstant.finishCamera();
        isDestoryed = true;
        if (fragmentTransaction != null && cameraCloudPlatformFragment != null) {
            // commitAllowingStateLoss avoids the exception a normal commit throws after the
            // activity state has been saved, which can be the case during onDestroy.
            getSupportFragmentManager().beginTransaction().remove(cameraCloudPlatformFragment).commitAllowingStateLoss();
            cameraCloudPlatformFragment = null;

        }
    }

    private void registerHeadSetPlugListener() {
        // Registered at runtime for the headset plug broadcast and unregistered in destroyPanel.
        mHeadsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.HEADSET_PLUG");
        registerReceiver(mHeadsetPlugReceiver, intentFilter);
    }

    @Override
    protected void onResume() {
        // After the base resume, the presenter is given the view already created by the video
        // view, then the video view and presenter resume in that order.
        super.onResume();
        //初始化可以获取的camera
        mPresenter.generateMonitor(mVideoView.createdView());
        mVideoView.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onDestroy() {
        // Teardown runs before the base onDestroy; if onPause already tore down while finishing,
        // this call returns at once.
        destroyPanel();
        super.onDestroy();
    }


    /**
     * 初始化
     */
    @Override
    public void onCreated(Object view) {
        // Passes the view created by createVideoView to the presenter, the same call onResume
        // makes with createdView.
        mPresenter.generateMonitor(view);
    }

    /**
     * 点击摄像头的view
     */
    @Override
    public void videoViewClick() {
        // Taps on the video surface are handled by the presenter.
        mPresenter.videoViewClick();
    }

    /**
     * 显示动态toast
     *
     * @param msgId
     */
    @Override
    public void showToast(int msgId, int toastType) {
        // Type 0 picks the success icon, 1 the error icon and any other value the alert icon; the
        // toast is shown at the top, offset 102 dp down.
        TipUtil.showTipToast(this, msgId, toastType == 0 ? R.drawable.camera_success_tip :
                        toastType == 1 ? R.drawable.camera_error_tip : R.drawable.camera_alert_tip,
                0, Gravity.TOP, 0, DensityUtil.dip2px(102));
    }

    @Override
    public void onBackPressed() {
        // Back is consumed while checkRecordingAction returns true, the same guard the menu
        // entries use.
        if (!mPresenter.checkRecordingAction()) {
            super.onBackPressed();
        }
    }

    /**
     * 去启上云关联
     */
    @Override
    public void gotoCloudCallback() {
        // Reached from the cloud platform fragment through the interface set in initView.
        mPresenter.gotoCloudTig();
    }

    /**
     * 更改tab栏
     */

    @Override
    public void isHideOperaTab(boolean isHide) {
        // Hides or shows the whole portrait tab bar.
        mTabViewLaout.setVisibility(isHide ? View.GONE : View.VISIBLE);
    }

    /**
     * 增加cloud关注点
     */
    public void addPointAnimation() {

        // Asks the presenter to add a point; the presenter answers with showAddPointView.
        mPresenter.addPoint();
    }

    @Override
    public void showAddPointView(String imageUrl) {
        // Reuses the snapshot thumbnail to show the point image before it flies to its target.
        mIvCameraPhoto.loadImage(imageUrl);
        //添加关注点加入动画
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int screenHeight = ScreenUtils.getScreenHeight(this);
        // Animates from (0,0) toward x = screenWidth*0.125 and a y based on the portrait video
        // height; on a 1080 px screen x is 135, and y is the screen height minus half of (607 px
        // plus 88 dp) minus 60 dp, with 700 as the last argument.
        mIvCameraPhoto.setFlickerAnimation(0, 0,
                (int) (screenWidth * 0.125), screenHeight - (screenWidth * 9 / 16 + DensityUtil.dip2px(88)) / 2 - DensityUtil.dip2px(60), 700);
    }


    @Override
    public void onActionUP() {

    }

    @Override
    protected String getPageName() {
        // Uses the TAG constant as this screen's page name.
        return TAG;
    }

    @Override
    public void startCameraMove(PTZDirection direction) {
    }
}
