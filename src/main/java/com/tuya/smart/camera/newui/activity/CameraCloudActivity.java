/*
 * Runs the cloud-storage playback screen for one camera: a horizontal list of days, a vertical
 * list of recorded time ranges, a timeline bar and a 16:9 video area with play, snapshot, record
 * and mute controls. It acts as the view for CameraCloudPresenter. Taps, list-item clicks and
 * finished bar drags go to the presenter, and the presenter calls back the ICameraCloudView
 * methods to refresh the lists, ruler, loading overlay and button states. The start time passed in
 * the intent is held with isFirstLoad until the first time-range list arrives, which then
 * auto-clicks the matching range. Teardown runs once, from onPause when finishing or from
 * onDestroy.
 */
package com.tuya.smart.camera.newui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.activity.BaseCameraActivity;
import com.tuya.smart.camera.bean.CloudDayBean;
import com.tuya.smart.camera.bean.TimeRangeBean;
import com.tuya.smart.camera.camerasdk.mode.PTZDirection;
import com.tuya.smart.camera.camerasdk.view.TuyaCameraView;
import com.tuya.smart.camera.local.activity.LocalPhotoOrVideoActivity;
import com.tuya.smart.camera.newui.adapter.CloudDayListAdapter;
import com.tuya.smart.camera.newui.adapter.TimeRangeListAdapter;
import com.tuya.smart.camera.newui.presenter.CameraCloudPresenter;
import com.tuya.smart.camera.newui.view.ICameraCloudView;
import com.tuya.smart.camera.rxjava.RXClickUtils;
import com.tuya.smart.camera.utils.DensityUtil;
import com.tuya.smart.camera.camerasdk.bean.TimePieceBean;
import com.tuya.smart.cmera.uiview.loading.LoadingImageView;
import com.tuya.smart.cmera.uiview.timerrulerview.CloudTimebarView;
import com.tuya.smart.cmera.uiview.view.CameraCloudVideoController;
import com.tuya.smart.cmera.uiview.view.ChronometerLayout;
import com.tuya.smart.cmera.uiview.view.FlickerImageView;
import com.tuya.smart.cmera.uiview.view.MobileNetworkTipLayout;
import com.tuya.smart.cmera.uiview.view.PhotoLayout;

import java.util.List;

import unnamed.AppContextProvider;
import unnamed.ScreenUtils;
import unnamed.TipUtil;

public class CameraCloudActivity extends BaseCameraActivity implements TuyaCameraView.CreateVideoViewCallback, ICameraCloudView, RXClickUtils.IRxCallback {
    private CameraCloudPresenter mPresenter;
    private CloudTimebarView mTimerBarView;
    private TuyaCameraView mVideoView;
    private TextView mTBtitleView;
    private CloudDayListAdapter mDayadapter;
    private RecyclerView mDayListView;
    private RecyclerView mTimeRangeListView;
    private LoadingImageView mLoadingImageView;
    private CameraCloudVideoController mCameraVideoController;
    private TextView mTvcameraCloudNoTimeRange;
    private ChronometerLayout mTimer;
    private PhotoLayout mCameraPhotoLayout;
    private FlickerImageView mIvCameraPhoto;
    private MobileNetworkTipLayout mobileNetworkTipLayout;
    private RelativeLayout mVideoLayout;
    private ImageView mCloudMuteView;
    /**
     * Set once the mobile-network tip has been shown, so videoOnResume shows it at most once for
     * this activity instance.
     */
    private boolean isShowNetTip;
    /**
     * Guards destory against a second run, since onPause (when finishing) and onDestroy both call
     * it.
     */
    private boolean isDestoryed = false;
    private TimeRangeListAdapter mTimeRangeAdapter;
    private LinearLayout emptyContentLl;
    /**
     * Start time read from the intent, or -1 when the extra is absent; updateTimeRangeListView
     * compares it against each range's start time.
     */
    private int timeRangeBeanStartTime;
    /**
     * True from onCreate until updateTimeRangeListView has scheduled its one automatic click on a
     * range. After that, later list updates only refresh the adapter.
     */
    private boolean isFirstLoad = false;
    /**
     * Intent extra key, shared by gotoCameraCloudActivity when writing and onCreate when reading.
     */
    private final static String EXTRA_START_TIME = "timeRangeBean";

    private CloudDayListAdapter.OnItemClickListener mOnItemClickListener = new CloudDayListAdapter.OnItemClickListener() {
        @Override
        public void onClick(CloudDayBean cloudDayBean) {
            // When the presenter's recording check returns true the click is dropped. The
            // time-range and ruler listeners below use the same check.
            if (mPresenter.checkRecordingAction()) {
                return;
            }
            // Clears the requested start time in the presenter before loading the new day's
            // ranges. The activity's own timeRangeBeanStartTime field is left unchanged.
            mPresenter.setTimeRangeBeanStartTime(-1);
            mPresenter.getCloudTimes(cloudDayBean);
        }
    };

    private TimeRangeListAdapter.OnItemClickListener mOnTimeRangeClickListener = new TimeRangeListAdapter.OnItemClickListener() {

        @Override
        public void onClick(TimeRangeBean timeRangeBean) {
            if (mPresenter.checkRecordingAction()) {
                return;
            }
            mPresenter.playByTimeRangeData(timeRangeBean);
            // Rebinds every row after the presenter has acted on the chosen range.
            mTimeRangeAdapter.notifyDataSetChanged();

        }
    };

    private CloudTimebarView.OnBarMoveListener mOnRulerMoveListenr = new CloudTimebarView.OnBarMoveListener() {
        @Override
        public void onBarMoveFinish(long startTime, long endTime, long offCheckTime) {
            if (!mPresenter.checkRecordingAction()) {
                // The bar reports longs, but TimePieceBean takes ints, so each value is narrowed
                // with a cast; a value beyond the int range would wrap.
                TimePieceBean timePieceBean = new TimePieceBean();
                timePieceBean.setStartTime((int) startTime);
                timePieceBean.setPlayTime((int) offCheckTime);
                timePieceBean.setEndTime((int) endTime);
                mPresenter.playByTimePieceData(timePieceBean);
            }

        }

        // Intermediate drag positions and touch-down are ignored; playback only changes in
        // onBarMoveFinish.
        @Override
        public void onBarMove(long startTime, long endTime, long offCheckTime) {

        }

        @Override
        public void onBarActionDown() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_newui_camera_cloud);
        // The presenter must exist before the next two lines use it.
        initPresenter();
        timeRangeBeanStartTime = getIntent().getIntExtra(EXTRA_START_TIME, -1);
        mPresenter.setTimeRangeBeanStartTime(timeRangeBeanStartTime);
        isFirstLoad = true;
        // If the camera check fails, the activity finishes without building its views. The later
        // lifecycle callbacks still reach mPresenter, which is already set.
        if (mPresenter.checkCameraInit()) {
            initToolbar();
            initView();
        } else {
            finish();
        }
    }

    /**
     * Builds the launch intent. Pass -1 as startTime to auto-play nothing on the first load, which
     * makes updateTimeRangeListView show the loading state instead.
     */
    public static Intent gotoCameraCloudActivity(String uuid, int startTime, Context context) {
        Intent intent = new Intent(context, CameraCloudActivity.class);
        intent.putExtra("extra_camera_uuid", uuid);
        intent.putExtra(EXTRA_START_TIME,startTime);
        return intent;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        mTBtitleView = (TextView) findViewById(R.id.tb_title_view);
        mTBtitleView.setText(getPageName());
        setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter is notified before the normal back handling closes the screen.
                mPresenter.onBackPressed();
                onBackPressed();
            }
        });
    }

    private void initPresenter() {
        // The activity is passed twice, once as the context and once as the ICameraCloudView the
        // presenter reports to.
        mPresenter = new CameraCloudPresenter(this, mDevId, this);
    }

    private void initView() {
        mTvcameraCloudNoTimeRange = (TextView) findViewById(R.id.tv_camera_cloud_no_time_range);
        mCloudMuteView = (ImageView) findViewById(R.id.iv_camera_cloud_mute);
        RXClickUtils.clickView(mCloudMuteView, this);

        mDayListView = (RecyclerView) findViewById(R.id.rv_day_list);
        initDayRecyclerView();


        mTimeRangeListView = (RecyclerView) findViewById(R.id.rv_cloud_record_list);
        initTimeRangeRecyclerView();


        mTimerBarView = (CloudTimebarView) findViewById(R.id.camera_cloud_time_bar);
        initTimeBarView();

        mIvCameraPhoto = (FlickerImageView) findViewById(R.id.camera_iv_photo);
        mCameraPhotoLayout = (PhotoLayout) findViewById(R.id.camera_photo_layout);
        mobileNetworkTipLayout = (MobileNetworkTipLayout) findViewById(R.id.camera_network_layout);
        mLoadingImageView = (LoadingImageView) findViewById(R.id.camera_cloud_loading_img);

        mVideoLayout = (RelativeLayout) findViewById(R.id.cloud_video_layout);
        mTimer = (ChronometerLayout) findViewById(R.id.camera_record_ly);

        mVideoView = (TuyaCameraView) findViewById(R.id.camera_cloud_video_view);
        // The callback is registered before createVideoView, so that onCreated can hand the
        // resulting view to the presenter.
        mVideoView.setCameraViewCallback(this);
        mVideoView.createVideoView(mPresenter.getSdkProvider());

        mCameraVideoController = (CameraCloudVideoController) findViewById(R.id.camera_cloud_controller);
        emptyContentLl = (LinearLayout) findViewById(R.id.empty_content_ll);
        initController();
        requestVideoLayout();

    }

    private void initTimeBarView() {
        mTimerBarView.initData();
        mTimerBarView.setMode(2);
        mTimerBarView.setOnBarMoveListener(mOnRulerMoveListenr);
    }

    private void initDayRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mDayListView.setLayoutManager(layoutManager);
        // The listener only calls super, so scrolling the day list changes nothing here.
        mDayListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
        });
        mDayadapter = new CloudDayListAdapter(this, mOnItemClickListener);
        mDayListView.setAdapter(mDayadapter);
    }

    private void initTimeRangeRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mTimeRangeListView.setLayoutManager(layoutManager);
        mTimeRangeAdapter = new TimeRangeListAdapter(this, mOnTimeRangeClickListener);
        mTimeRangeListView.setAdapter(mTimeRangeAdapter);
    }


    private void initController() {
        RXClickUtils.clickView(mCameraVideoController.getChildView(R.id.iv_cloud_play), this);
        RXClickUtils.clickView(mCameraVideoController.getChildView(R.id.iv_cloud_snapshot), this);
        RXClickUtils.clickView(mCameraVideoController.getChildView(R.id.iv_cloud_record), this);
    }

    // Video area fills the screen width at a 16:9 aspect ratio
    private void requestVideoLayout() {
        int mScreenWidth = ScreenUtils.getScreenWidth(this);
        // Integer arithmetic truncates. For example, a width of 1080 gives 1080 * 9 = 9720, and
        // 9720 / 16 = 607.
        int videoHeight = mScreenWidth * 9 / 16;
        RelativeLayout.LayoutParams videoParams = (RelativeLayout.LayoutParams) mVideoLayout.getLayoutParams();
        videoParams.width = mScreenWidth;
        videoParams.height = videoHeight;
        videoParams.topMargin = 0;
        mVideoLayout.setLayoutParams(videoParams);
        mVideoLayout.requestLayout();
    }


    @Override
    public void showVideoLoading(int loadingType, int msgId) {
        // Type 3 is the error state with a retry label. Its tv_error child is wired to rxOnClick,
        // which retries by calling playByTimePieceData(null).
        if (loadingType == 3) {
            mLoadingImageView.setErrorState(getString(msgId), getString(R.string.ipc_panel_monitor_retry));
            mLoadingImageView.setBackgroundColor(getResources().getColor(R.color.black));
            RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_error), this);
        } else {
            mLoadingImageView.setState(loadingType, getString(msgId));
            // Type 4 gets a black background; every other non-error type stays transparent over
            // the video.
            mLoadingImageView.setBackgroundColor(loadingType == 4 ? getResources().getColor(R.color.black) : getResources().getColor(R.color.transparent));
        }


    }


    @Override
    public void showNoCloudDataView() {
        // Reuses loading type 4 for the message, hides the range list, shows the empty-content
        // block and disables every control, including record.
        showVideoLoading(4, R.string.ipc_playback_no_records_today);
        mTvcameraCloudNoTimeRange.setVisibility(View.VISIBLE);
        mTvcameraCloudNoTimeRange.setText(R.string.ipc_live_page_cstorage_no_data);
        mTimeRangeListView.setVisibility(View.GONE);
        allControllerBtnEnableState(false);
        emptyContentLl.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCloudDataView() {
        // Undoes the visibility changes of showNoCloudDataView. The controls are not re-enabled
        // here.
        emptyContentLl.setVisibility(View.GONE);
        mTvcameraCloudNoTimeRange.setVisibility(View.GONE);
        mTimeRangeListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateDayListView() {
        mDayadapter.updateData(mPresenter.getCloudDays());
        mDayadapter.notifyDataSetChanged();
    }


    @Override
    public void dayListViewFirstAutoClick() {
        // Selects the newest day, the last item, by scrolling to it and clicking it 200 ms later
        // so the RecyclerView has time to lay out the row. If the row still has no view,
        // findViewByPosition returns null and no click happens. With an empty adapter the position
        // is -1, and nothing is clicked.
        mDayListView.scrollToPosition(mDayadapter.getItemCount() - 1);
        mDayListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                View view = mDayListView.getLayoutManager().findViewByPosition(mDayadapter.getItemCount() - 1);
                if (view != null) {
                    view.performClick();
                }
            }
        }, 200);
    }

    @Override
    public void updateTimeRangeListView(List<TimeRangeBean> data) {
        mTimeRangeAdapter.updateData(data);
        mTimeRangeAdapter.notifyDataSetChanged();
        int position=0;
        // Only the first list delivered after onCreate can trigger the automatic click.
        if (isFirstLoad) {
            // With no requested time, this branch shows the streaming state and returns before
            // isFirstLoad is cleared. Every later update therefore takes this branch again.
            if (timeRangeBeanStartTime == -1) {
                showVideoLoading(2, R.string.ipc_status_stream);
                return;
            }else {
                // Find the range starting at the requested time, falling back to the first one
                int i = 0;
                // Example: ranges starting at 100, 200 and 300 with a requested 200 give position
                // 1, which is scrolled into view and then clicked. With no match, position stays 0
                // and the first range is clicked instead. No scroll is issued in that case.
                for (; i < data.size(); i++) {
                    if (data.get(i).getStartTime() == timeRangeBeanStartTime) {
                        position=i;
                        mTimeRangeListView.scrollToPosition(i);
                        break;
                    }
                }

            }
            final int clickPosition = position;
            // The 200 ms delay lets the scrolled row be laid out before it is looked up and
            // clicked. For empty data the lookup returns null, and isFirstLoad is still cleared.
            mTimeRangeListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View view = mTimeRangeListView.getLayoutManager().findViewByPosition(clickPosition);
                    if (view != null) {
                        view.performClick();
                    }
                }
            }, 200);
            isFirstLoad = false;
        }
    }


    @Override
    public void errorCameraCloudLiveUI(int resId) {
        // Playback errors share the type-4 overlay with the no-data case and disable every
        // control.
        showVideoLoading(4, resId);
        allControllerBtnEnableState(false);
    }


    @Override
    public void videoOnPause() {
        ((ImageView) mCameraVideoController.getChildView(R.id.iv_cloud_play)).setImageResource(R.drawable.camera_new_pause);
        // While paused, mute, snapshot and record are disabled and dimmed to half opacity; the
        // play button stays usable to resume.
        mCloudMuteView.setEnabled(false);
        mCloudMuteView.setAlpha(0.5f);
        mCameraVideoController.getChildView(R.id.iv_cloud_snapshot).setEnabled(false);
        mCameraVideoController.getChildView(R.id.iv_cloud_record).setEnabled(false);
        mCameraVideoController.getChildView(R.id.iv_cloud_snapshot).setAlpha(0.5f);
        mCameraVideoController.getChildView(R.id.iv_cloud_record).setAlpha(0.5f);
    }


    @Override
    public void videoOnResume() {
        ((ImageView) mCameraVideoController.getChildView(R.id.iv_cloud_play)).setImageResource(R.drawable.camera_new_play);
        mCloudMuteView.setEnabled(true);
        mCloudMuteView.setAlpha(1f);
        mCameraVideoController.getChildView(R.id.iv_cloud_snapshot).setEnabled(true);
        mCameraVideoController.getChildView(R.id.iv_cloud_record).setEnabled(true);
        mCameraVideoController.getChildView(R.id.iv_cloud_snapshot).setAlpha(1f);
        mCameraVideoController.getChildView(R.id.iv_cloud_record).setAlpha(1f);
        mTimerBarView.setQueryNewVideoData(false);
        // The tip appears only when the connection type string equals "gprs", and only once
        // because of isShowNetTip.
        if (!isShowNetTip && "gprs".equals(NetworkUtil.getNetConnType(AppContextProvider.getContext()))) {
            mobileNetworkTipLayout.show();
            isShowNetTip = true;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.onPause();
        // When the activity is finishing, teardown runs here rather than waiting for onDestroy.
        // Otherwise the video is only paused, so it can resume in onResume.
        if (isFinishing()) {
            destory();
        } else {
            mPresenter.pauseVideo();
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy. It does nothing if onPause already tore down.
        destory();
        super.onDestroy();
    }

    private void destory() {
        if (isDestoryed) {
            return;
        }
        // The null check covers teardown before mPresenter was assigned.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        isDestoryed = true;
    }

    @Override
    public void muteView(int muteStatus) {
        // 0 selects the unmute icon, and any other value selects the mute icon.
        if (muteStatus == 0) {
            mCloudMuteView.setImageResource(R.drawable.camera_unmute);
        } else {
            mCloudMuteView.setImageResource(R.drawable.camera_mute);
        }
    }


    @Override
    public void startRecordRefresh() {
        mCameraVideoController.recordState(true);
        mTimer.startRecordRefresh(this);
        mTimer.setVisibility(View.VISIBLE);
    }

    @Override
    public void stopRecordRefresh() {
        mTimer.stopRecordRefresh();
        mTimer.setVisibility(View.GONE);
        mCameraVideoController.recordState(false);
    }

    @Override
    public void showToast(int stringId, int type) {
        // Type 0 uses the success icon, 1 the error icon and any other value the alert icon. The
        // toast sits at the top, offset 102 dp down.
        TipUtil.showTipToast(this, stringId, type == 0 ? R.drawable.camera_success_tip : type == 1 ? R.drawable.camera_error_tip : R.drawable.camera_alert_tip, 0,
                Gravity.TOP, 0, DensityUtil.dip2px(102));
    }

    @Override
    public void otherControllerBtnEableState(boolean value) {
        mCameraVideoController.getChildView(R.id.iv_cloud_play).setEnabled(value);
        mCameraVideoController.getChildView(R.id.iv_cloud_snapshot).setEnabled(value);
        mCloudMuteView.setEnabled(value);
        if (value) {
            mCloudMuteView.setAlpha(1f);
            mCameraVideoController.getChildView(R.id.iv_cloud_play).setAlpha(1f);
            mCameraVideoController.getChildView(R.id.iv_cloud_snapshot).setAlpha(1f);
        } else {
            mCloudMuteView.setAlpha(0.5f);
            mCameraVideoController.getChildView(R.id.iv_cloud_play).setAlpha(0.5f);
            mCameraVideoController.getChildView(R.id.iv_cloud_snapshot).setAlpha(0.5f);
        }
    }

    @Override
    public void allControllerBtnEnableState(boolean enable) {
        mCameraVideoController.getChildView(R.id.iv_cloud_play).setEnabled(enable);
        mCameraVideoController.getChildView(R.id.iv_cloud_snapshot).setEnabled(enable);
        mCameraVideoController.getChildView(R.id.iv_cloud_record).setEnabled(enable);
        mCloudMuteView.setEnabled(enable);
        // The alpha is not set here; any visual change beyond enabled state is left to the
        // controller's allViewenable.
        mCameraVideoController.allViewenable(enable);
    }

    @Override
    public void showFormatSDCardDialog() {

    }

    @Override
    public void updateTimerRuler(List<TimePieceBean> timePieceBeanList, long startTimeInMillisecond) {
        // Replaces the ruler's recorded clips first, then moves its cursor to the given start
        // time.
        mTimerBarView.setRecordDataExistTimeClipsList(timePieceBeanList);
        mTimerBarView.setCurrentTimeInMillisecond(startTimeInMillisecond);
    }

    @Override
    public void updateTimerRulerCurrentTime(long currentTime) {
        mTimerBarView.setCurrentTimeInMillisecond(currentTime);
    }

    @Override
    public void startCameraMove(PTZDirection direction) {

    }

    @Override
    public void screenViewConfigurationChanged(boolean bLandsacpe) {
        // Hides the snapshot preview and the photo icon on every orientation change, whatever the
        // orientation.
        mCameraPhotoLayout.setVisibility(View.GONE);
        mIvCameraPhoto.setVisibility(View.GONE);
    }

    @Override
    protected String getPageName() {
        return getString(R.string.ipc_cloudstorage_title);
    }

    @Override
    public void showPhoto(String photoUrl, String photoPath) {
        mCameraPhotoLayout.loadImage(photoUrl, photoPath);
        // Routes the preview's button to rxOnClick, whose last branch opens the local photo and
        // video list.
        RXClickUtils.clickView(mCameraPhotoLayout.getPhotoBtn(), this);
    }

    @Override
    public void videoViewClick() {

    }

    @Override
    public void onActionUP() {

    }

    @Override
    public void onCreated(Object view) {
        // Hands the view created by createVideoView to the presenter, which needs it before any
        // video can play.
        mPresenter.generateMonitor(view);
    }


    @Override
    public void rxOnClick(View view) {
        // Each branch matches one view id; an id that matches none of them is ignored.
        if (R.id.iv_camera_cloud_mute == view.getId()) {
            mPresenter.setMuteValue();
        } else if (R.id.iv_cloud_snapshot == view.getId()) {
            mPresenter.snapshotClick();
        } else if (R.id.iv_cloud_record == view.getId()) {
            mPresenter.handleRecordClick();
        } else if (R.id.iv_cloud_play == view.getId()) {
            mPresenter.pauseOrResumeVideo();
        } else if (R.id.tv_error == view.getId()) {
            // Retry from the error overlay passes null, leaving the presenter to choose what to
            // replay.
            mPresenter.playByTimePieceData(null);
        } else if (R.id.camera_tv_goto_photos == view.getId() || R.id.camera_iv_photo == view.getId()) {
            gotoActivity(LocalPhotoOrVideoActivity.getLocalPhotoOrVideoActivityIntent(this));
        }
    }
}
