/*
 * Drives a camera's SD-card playback panel: view actions such as resume, calendar picks, seeking,
 * pause, recording, snapshots and SD formatting become calls on the playback model, and the
 * model's replies come back as Handler messages that become view updates. The model is built with
 * the shared mHandler, so its asynchronous results reach handleMessage, which dispatches them by
 * message code to a private handler. A normal start runs onResume (online, wake, connection and SD
 * checks), then connect, whose reply starts a day query; a successful day query starts playback,
 * and frame messages keep the time ruler and the current clip in step. A CalendarManager reports
 * day and month choices through two listener fields, and isChangeDayData carries a day change
 * across the asynchronous day query.
 */
package com.tuya.smart.camera.newui.presenter;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.CameraSdkProvider;
import com.tuya.smart.camera.camerasdk.bean.TimePieceBean;
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.factory.base.presenter.CameraBasePresenter;
import com.tuya.smart.camera.newui.model.INewUICameraPalybackModel;
import com.tuya.smart.camera.newui.model.NewUICameraPlaybackPanelModel;
import com.tuya.smart.camera.newui.view.ICameraPlaybackView;
import com.tuya.smart.camera.utils.Constants;
import com.tuya.smart.camera.widget.Calendar;
import com.tuya.smart.camera.widget.CalendarManager;
import com.tuya.smart.uispecs.component.ProgressView;
import com.tuya.smart.utils.DialogUtil;

import java.util.List;
import java.util.Map;

import unnamed.ToastUtil;

public class CameraPlaybackPanelPresenter extends CameraBasePresenter {
    private static final String TAG = "CameraPlaybackPanelPresenter";

    /**
     * Delay in milliseconds before each SD-format progress poll, and before the first poll after a
     * format reply with arg1 other than 1.
     */
    private static final int MESSAGE_DELAY_SHORT = 1000;   //进度条刷新频率
    private static final int FULL_PERCENT = 100;    //概念:占比满100%
    /**
     * Private message code the presenter posts to itself; handleMessage answers it by asking the
     * model for the current format percent, and updateSDFormatCallback keeps rescheduling it while
     * the percent stays within 0..99.
     */
    private final static int MSG_REQUEST_SD_FORMAT_PERCENT = 1025;
    private final static int TIME_SPACE = 150;
    //唤醒设备操作等待时间限制
    private static final int WAITING_WAKE_UP_DELAY_TIME = 10 * 1000;


    private INewUICameraPalybackModel mModel;
    private Context mContext;
    private ICameraPlaybackView mView;

    private ProgressView mProgressView;
    /**
     * Set to true when the wake-up timeout message fires; this class never sets it back to false.
     */
    boolean wakeUpFail = false;

    private boolean isPortrait = true;
    /**
     * Set true by onResume and onPause and false by setMuteValue; handleMute checks it after
     * updating the mute view.
     */
    private boolean muteNoToast = false;

    /**
     * Marks that the next successful day query follows a new date choice, so the previous clip is
     * dropped before playback restarts; cleared on both success and failure of that query.
     */
    private boolean isChangeDayData = false;

    private CalendarManager calendarManager;

    /**
     * Field initializers run right after super(context), so both listener fields are already set
     * when they are registered here; the model gets the presenter's handler, which routes its
     * asynchronous results into handleMessage.
     */
    public CameraPlaybackPanelPresenter(Context context, String devId, ICameraPlaybackView view){
        super(context);
        mContext = context;
        mView = view;
        mModel = new NewUICameraPlaybackPanelModel(context, mHandler,devId);
        calendarManager = new CalendarManager(context);
        calendarManager.selectToday();
        calendarManager.setOnChooseListener(mOnChooseListener);
        calendarManager.setOnCalenderShiftListener(mOnCalenderOperateListener);
    }

    @Override
    public String getDeviceName(){
        return mModel.getDeviceName();
    }

    @Override
    public String getDevId() {
        return mModel.getDevId();
    }

    @Override
    public String getProductId(){
        return mModel.getProductId();
    }

    public boolean checkCameraInit(){
        return mModel.isInitCamera();
    }

    /**
     * While recording, checkRecordingAction shows its dialog and the calendar is left untouched.
     * With no cached month data the calendar's current month is fetched and the calendar marked as
     * querying; otherwise the cached days are marked directly and the query flag cleared.
     */
    public void calendManagerShow() {
        if (!checkRecordingAction()) {
            Map<String, List<String>> monthData = mModel.getBackDataCache();
            if (monthData == null || monthData.size() == 0) {
                calendarManager.setQuery(true);
                mModel.backDataInitInquiryByMonth(calendarManager.getCurYear(), calendarManager.getCurMonth());


            } else {
                calendarManager.setQuery(false);
                calendarManager.addUsableDays(monthData);

            }

        }
    }

    /**
     * The key format is whatever CalendarManager returns from getSelectedDayKey or getTodayKey;
     * the flag makes the success handler start from the first clip of the new day.
     */
    public void chooseCalenderData(String dayTimePeice) {
        isChangeDayData = true;
        mView.showVideoLoading(1, R.string.ipc_status_stream);
        mModel.backDataInquiryByDay(dayTimePeice,true);
    }

    public void showFullScreen() {
        mView.screenToolBarShow(!mView.isScreenOperatorVisible());
    }

    /**
     * A sleeping device goes through the wake path; otherwise the whole resume sequence runs
     * again.
     */
    public void doRetry() {
            if (mModel.isDeviceSleep()) {
                deviceSleepClick();
            } else {
                onResume();
            }

    }

    public void deviceSleepClick(){
        mView.showVideoLoading(1, R.string.ipc_status_awake);
        mModel.enableDeviceSleep(false);
    }


    /**
     * Play mode is set to PLAYBACK before model.onResume, which matters because handleConnect
     * ignores connection replies unless the model's mode is PLAYBACK.
     */
    public void onResume() {
        muteNoToast = true;
        mModel.setPlayMode(ICameraP2P.PLAYMODE.PLAYBACK);
        mModel.onResume();

        if (mModel.inOnline()) {
            // Wake path: supported, not yet woken and not connected. Controls are locked and
            // message 2068 is armed for 10 s as a timeout; message 2050 cancels it and connects,
            // 2051 cancels it and shows failure.
            if (mModel.isSupportWirelessWake() && !mModel.isWirelessWake() && !mModel.isConnect()) {
                mView.showVideoLoading(1, R.string.ipc_status_awake);
                mModel.enableWirelessWake();
                mView.allControllerBtnEnableState(false);
                L.d("TuyaCameraPlayer","wakeup --------------");
                mHandler.sendEmptyMessageDelayed(2068, WAITING_WAKE_UP_DELAY_TIME);

            } else if (mModel.isConnect()) {

                // Only status 1 starts the day query; statuses 4, 5 and 2 each show an SD-card
                // error view, and 2 also offers the format dialog. Any other value leaves the UI
                // unchanged.
                int checkStatus = mModel.stateSDCard();
                if (1 == checkStatus) {
                    mView.showVideoLoading(1, R.string.ipc_status_stream);
                    mModel.backDataInquiryByDay(mModel.getCurrentPlaybackDay(), true);

                } else if (4 == checkStatus) {
                    mView.errorBySdcardCameraPlaybackUI(R.string.ipc_status_sdcard_format);
                } else if (5 == checkStatus) {
                    mView.errorByNoSdcardCameraPlaybackUI();
                } else if (2 == checkStatus) {
                    mView.errorBySdcardCameraPlaybackUI(R.string.ipc_status_nosdcard);
                    mView.showFormatSDCardDialog();
                }
            } else {
                // A sleeping device gets the sleep tip with an open-camera action and no
                // connection attempt; otherwise the failure view is shown and connect is retried
                // at once, its reply handled by handleConnect.
                if (mModel.isDeviceSleep()) {
                    mView.errorCameraPlaybackUI(R.string.ipc_errmsg_device_sleep_tip, R.string.ipc_panel_open_camera);
                    return;
                } else {
                    mView.errorCameraPlaybackUI(R.string.ipc_errmsg_stream_connectfail);
                    connect();
                }


            }


        } else {
          mView.noDeviceOnline();
        }



    }

    /**
     * Stops any running recording first. The saved mute value read later by resumeLastMute is 0
     * when sound was on, with setMuteValue also called for the current mode, or 1 when muted.
     */
    public void onPause() {
        muteNoToast = true;
        if (mModel.isRecording()){
            mModel.stopVideoRecord();
        }
        if (!mModel.isMuting()) {
            mModel.setPlaybackLastMuteValue(0);
            mModel.setMuteValue(playMode());
        } else {
            mModel.setPlaybackLastMuteValue(1);
        }
        int playState = mModel.playbackState();
        // Playback is stopped for every state except 0 and 3; state 1 is treated as playing and 2
        // as paused elsewhere in this class, so both are stopped.
        if (0 != playState
                && 3 != playState) {
            mModel.stopPlayback();
        }

        mModel.onPause();
    }


    public void formatSDcard(){
        mModel.formatSDCard();
    }

    /**
     * Builds the year-month cache key with a two-digit month: month 3 is appended as "03", month
     * 11 as "11". The month is fetched when the whole cache or that month's entry is empty;
     * otherwise every cached day is added and the query flag cleared.
     */
    private void queryCalendData(int year, int month) {
        Map<String, List<String>> deviceMonthCacheData = mModel.getBackDataCache();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(year);
        if (month < 10) {
            stringBuilder.append("0").append(month);
        } else {
            stringBuilder.append(month);
        }
        String yearAndMonth = stringBuilder.toString();

        if (deviceMonthCacheData == null || deviceMonthCacheData.size() == 0) {
            //拉取相应月日历数据
            mModel.backDataInitInquiryByMonth(year, month);
        } else {

            List<String> singleMonthData = deviceMonthCacheData.get(yearAndMonth);
            //如果缓存有则直接显示；否则去拉取。
            if (singleMonthData == null || singleMonthData.size() == 0) {
                mModel.backDataInitInquiryByMonth(year, month);
            } else {
                calendarManager.setQuery(false);
                calendarManager.addUsableDays(deviceMonthCacheData);
            }
        }
    }

    /**
     * Only ORIENTATION_PORTRAIT counts as portrait; any other value is treated as landscape, which
     * lets videoViewClick toggle the toolbar.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        mView.screenViewConfigurationChanged(isPortrait);
    }

    /**
     * States other than 1 and 2 do nothing; the state is read again for the second check.
     */
    public void cameraPlaybackPauseOrResume() {
        if (mModel.playbackState() == 1) {
            mModel.playbackPause();
        } else if (mModel.playbackState() == 2) {
            mModel.playbackResume();
        }
    }


    /**
     * Loading is shown before the connection check, so with no connection the error view replaces
     * it; a null piece while connected starts no seek and leaves the loading indicator showing.
     */
    public void backVideoSeek(TimePieceBean timePieceBean) {
        mView.showVideoLoading(1, R.string.ipc_status_stream);
        if (mModel.isConnect()) {
            if (timePieceBean != null)
                mModel.seekBackVideo(timePieceBean);
        } else {
            L.d(TAG, "p2p connect failure");
            mView.errorCameraPlaybackUI(R.string.ipc_errmsg_stream_connectfail);
        }
    }

    /**
     * Cancels a dismissal scheduled by dismissPhotoDelay; handleMessage maps message 2096 to
     * dismissing the photo.
     */
    public void dismissPhotoHandle(){
        mHandler.removeMessages(2096);
    }
    private void handleDissmissPhoto(){
        mView.dissmissPhoto();
    }
    /**
     * time is a delay in milliseconds, as sendEmptyMessageDelayed expects.
     */
    public void  dismissPhotoDelay(long time){
      mHandler.sendEmptyMessageDelayed(2096, time);
    }

    /**
     * The connection result comes back through handleMessage and is handled in handleConnect.
     */
    public void connect(){
        mView.showVideoLoading(1, R.string.ipc_errmsg_stream_connect);
        mModel.connect();
    }

    public void disconnect(){
        mModel.disconnect();
    }

    /**
     * Returns true while recording, after showing a dialog: confirm stops the recording, any other
     * button clears the time ruler's piece data. calendManagerShow skips its work on true, so the
     * user must open the calendar again after answering.
     */
    public boolean checkRecordingAction() {
        if (mModel.isRecording()) {
            DialogUtil.createDialog(mContext, mContext.getString(R.string.point_out),
                    mContext.getString(R.string.pps_video_shift_tip),
                    mContext.getString(R.string.Confirm),
                    mContext.getString(R.string.cancel), "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                mModel.stopVideoRecord();
                            } else {
                                mView.clearTimeViewPieceData();
                            }
                        }
                    }).show();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        // The model is torn down first, then every pending message (wake timeout, format polls,
        // photo dismissal) is removed before the base teardown.
        mModel.onDestroy();
        //remove all pending handler messages,otherwise it would lead to memory leak
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public CameraSdkProvider getSdkProvider() {
        return mModel.getSdkProvider();
    }

    public void generateMonitor(final Object objMonitor) {
        mModel.generateMonitor(objMonitor);
    }

    /**
     * Read from the calendar, not from the model's getCurrentPlaybackDay used by the other
     * handlers.
     */
    public String getCurrentPlaybackDay() {
        return calendarManager.getSelectedDayText();
    }

    /**
     * Overdue days are ignored; otherwise the selection, the header text and the day query are
     * updated in that order.
     */
    private Calendar.OnChooseListener mOnChooseListener = new Calendar.OnChooseListener() {
        @Override
        public void onSingleChoose(int year, int month, int day, boolean overdue, int positionSelect, int lineNumber) {
            L.d(TAG, "onSingleChoosee year:" + year + " month" + month + " day " + day + " overdue " + overdue);
            if (!overdue) {
                calendarManager.setCurrentSelectedDay(year, month, day);
                mView.updateDayText(calendarManager.getSelectedDayText());
                chooseCalenderData(calendarManager.getSelectedDayKey());
            }
        }
    };

    /**
     * Month shifts set the query flag before queryCalendData, which clears it only when the month
     * is served from cache. The today button resets the header text and queries today's key.
     */
    private CalendarManager.OnCalenderOperateListener mOnCalenderOperateListener = new CalendarManager.OnCalenderOperateListener() {
        @Override
        public void onPreMonthClick(int year, int month) {
            calendarManager.setQuery(true);
            queryCalendData(year, month);
        }

        @Override
        public void onNextMonthClick(int year, int month) {
            calendarManager.setQuery(true);
            queryCalendData(year, month);
        }

        @Override
        public void onTodayClick() {
            calendarManager.setQuery(true);
            mView.updateDayText(calendarManager.getTodayText());
            chooseCalenderData(calendarManager.getTodayKey());

        }

        @Override
        public void cancel() {

        }
    };

    /**
     * Tapping the video toggles the toolbar only in landscape and only while not recording.
     */
    public void videoViewClick(){
        if (!isPortrait && !mModel.isRecording())
            mView.screenToolBarShow(!mView.isScreenOperatorVisible());

    }


    public ICameraP2P.PLAYMODE playMode(){
        return mModel.mode();
    }

    public boolean isPortrait() {
        return isPortrait;
    }

    /**
     * Asks the model for the current mute state; handlegetMute shows a successful reply.
     */
    private void getMuteValue(){
        mModel.getMuteValue();
    }

    /**
     * Clears muteNoToast so the reply to this user action is treated as user-initiated when
     * handleMute runs.
     */
    public void setMuteValue() {
        muteNoToast = false;
        mModel.setMuteValue(playMode());
    }

    /**
     * Proceeds only when Constants.requestPermission returns true for storage write (request code
     * 10); the saved path or failure is shown by handleMsgSnapShot.
     */
    public void snapshotClick() {//截图
        if (Constants.requestPermission(mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                10,
                R.string.pps_open_storage)) {
            String path = Constants.recordSnapshotPath();
            mView.startSnapshot();
            mModel.snapShoot(path);
        }
    }


    /**
     * Same permission gate; toggles recording, naming a new file after the current epoch
     * milliseconds under Constants.recordPath().
     */
    public void handleRecordClick() {
        if (Constants.requestPermission(mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                10,
                R.string.pps_open_storage)) {
            if (mModel.isRecording()) {
                mModel.stopVideoRecord();
            } else {
                mModel.startVideoRecord(Constants.recordPath(), String.valueOf(System.currentTimeMillis()));
            }
        }
    }

    /**
     * Each case breaks out of the switch and then reaches super.handleMessage, so the base
     * presenter also sees every message, including ones handled here.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2053:
                handleCameraInfo(msg);
                break;
            case NewUICameraPlaybackPanelModel.MSG_MUTE:
                handleMute(msg);
                break;
            case 2090://静音返回值
                handlegetMute(msg);
                break;
            case 2045:
                handlebackDataByDayCallbackSucc(msg);
                break;
            case 2046:
                handlebackDataByDayCallbackFail(msg);
                break;

            case 2017:
                handleMsgSnapShot(msg);
                break;
            case 2025:
                handleVideoPlayBack(msg);
                break;
            case 2026:
                // State 1 counts as playing for the play/pause button.
                boolean isPlaying = mModel.playbackState() == 1 ? true : false;
                mView.updatePlayUIStatus(isPlaying);
                break;
            case NewUICameraPlaybackPanelModel.MSG_RECORD_BEGIN:
                handleRecordBegin();
                break;
            case NewUICameraPlaybackPanelModel.MSG_RECORD_OVER:
                handleRecordOver(msg);
                break;
            case 2018:
                handleRecordFail();
                break;
            case NewUICameraPlaybackPanelModel.MSG_FRAME:
                handleCloudVideoInfo(msg);
                break;
            case 2040:
                handleVideoPlaybackOver(msg);
                break;
            case 2035:
                handlePlaybackMonth();
                break;
            case 2050:
                handleWakeUp();
                break;
            case 2051:
                // 唤醒失败
                mHandler.removeMessages(2068);
                mView.showVideoLoading(3, R.string.ipc_status_awake_failed);
                mView.allControllerBtnEnableState(false);
                break;
            case 2096:
                handleDissmissPhoto();
                break;
            case 2068:
                L.d(TAG ,"wakeUpTimeOutCallBack " + mModel.isWirelessWake());
                wakeUpTimeOutCallBack();
                break;
            case NewUICameraPlaybackPanelModel.MSG_CONNECT:
                handleConnect(msg);
                break;
            case 2062:
                updateSDFormatCallback(msg);
                break;
            case 2063:
                // arg1 1 shows the text in obj as a toast; any other value starts progress polling
                // after one second.
                if (msg.arg1 == 1) {
                    ToastUtil.showToast(mContext, (String) msg.obj);
                } else {
                    mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, MESSAGE_DELAY_SHORT);
                }
                break;
            case MSG_REQUEST_SD_FORMAT_PERCENT:
                mModel.requestSDFormatPercent();
                break;
        }
        return super.handleMessage(msg);
    }

    private void handleCameraInfo(Message msg){
        // arg1 0 leads to connect; any other value shows the connect failure view.
        if (msg.arg1 == 0) {
            connect();
        } else {
            mView.errorCameraPlaybackUI(R.string.ipc_errmsg_stream_connectfail);
        }
    }

    /**
     * arg1 0 carries the percent in obj as text. The first reply only creates and shows the dialog
     * without applying its value. Values 0..99 schedule another poll in 1 s; any other value
     * closes the dialog and reports success, e.g. 57 polls again while 100 ends. Non-zero arg1
     * retries the poll after 6 s.
     */
    private void updateSDFormatCallback(Message msg) {
        if (msg.arg1 == 0) {
            int arg = Integer.parseInt(String.valueOf(msg.obj));
            if (mProgressView == null) {
                mProgressView = new ProgressView(mContext);
                mProgressView.resetProgress();
                mProgressView.setTitle(mContext.getString(R.string.pps_formate_sd));
                mProgressView.show();
            } else {
                if (arg >= 0 && arg <= FULL_PERCENT)
                    mProgressView.setProgress(arg, TIME_SPACE);
            }
            if (!(arg >= 0 && arg < FULL_PERCENT)) {
                mProgressView.dismiss();
                mProgressView = null;
                ToastUtil.showToast(mContext, R.string.pps_format_succeed);
                mView.showVideoLoading(4, R.string.pps_format_succeed);
            } else {
                mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, MESSAGE_DELAY_SHORT);
            }
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, 6000);
        }
    }

    /**
     * Ends an active recording, shows the end notice and disables the other controls.
     */
    private void handleVideoPlaybackOver(Message msg){
        if (mModel.isRecording()) {
            mModel.stopVideoRecord();
        }
        mView.showVideoLoading(4, R.string.ipc_video_end);
        mView.updatePlayUIStatus(false);
        mView.otherControllerBtnEableLiveState(false);
    }

    /**
     * Ignored unless model.isFont() is true. Frame timestamps are seconds, so 1500 becomes 1500000
     * ms for the ruler. Once a frame reaches the current clip's end, playback seeks to the clip at
     * waitTimePieceListIndexOf; -1 shows the end notice; otherwise the clip's play time follows
     * the frame.
     */
    private void handleCloudVideoInfo(Message msg){
        if (!mModel.isFont()) {
            return;
        }

        TuyaVideoFrameInfo info = (TuyaVideoFrameInfo) msg.obj;
        //此处带回来的时间戳为秒
        mView.setCurrentTimeInMillisecond(info.nTimeStamp * 1000L);

        TimePieceBean currentTimePiece = mModel.getCurrentTimePieceBean();
        if (null == currentTimePiece) {
            return;
        }

        if (info.nTimeStamp >= currentTimePiece.getEndTime()) {

            int blockBreakIndex = mModel.waitTimePieceListIndexOf();
            // An empty list or an index equal to the list size means there is no next clip, so
            // nothing happens; the next clip starts from its own start time.
            if (blockBreakIndex != -1) {
                List<TimePieceBean> timePieceBeans = mModel.getPlaybackDataInDay(mModel.getCurrentPlaybackDay());
                if (timePieceBeans == null || timePieceBeans.size() == 0 ||
                        blockBreakIndex == timePieceBeans.size()) {
                    return;
                }
                TimePieceBean nextTimePiece = timePieceBeans.get(blockBreakIndex);
                nextTimePiece.setPlayTime(nextTimePiece.getStartTime());

                mModel.seekBackVideo(nextTimePiece);
            } else {
                mView.showVideoLoading(4, R.string.ipc_video_end);
            }
        } else {
            currentTimePiece.setPlayTime((int) info.nTimeStamp);
        }


    }
    private void handlePlaybackMonth(){
        calendManagerShow();
    }
    /**
     * arg1 0 is success; a missing day list or current clip skips only the ruler update. On
     * failure any recording is stopped before the stream failure view.
     */
    private void handleVideoPlayBack(Message msg){
        mView.hideLoading();
        if (msg.arg1 == 0) {
            //视频播放成功，开启录像页面的UI显示
            mView.showCameraPlaybackUI();
            boolean isPlaying = (mModel.playbackState() == 1) ? true : false;
            mView.updatePlayUIStatus(isPlaying);

            List<TimePieceBean> todayPlaybackData = mModel.getPlaybackDataInDay(mModel.getCurrentPlaybackDay());
            TimePieceBean currentTimePieceBean = mModel.getCurrentTimePieceBean();
            if (todayPlaybackData == null || currentTimePieceBean == null) {
                return;
            }

            //更新时间进度条
            mView.updateTimerRuler(mModel.getPlaybackDataInDay(mModel.getCurrentPlaybackDay()),currentTimePieceBean.getStartTimeInMillisecond());

        } else {
            if (mModel.isRecording()) {
                mModel.stopVideoRecord();
            }
            //视频播放失败，回放页面的UI界面错误
            mView.errorCameraPlaybackUI(R.string.ipc_status_stream_failed);
        }
    }


    /**
     * Reapplies the mute value saved by onPause (0 or 1) for the current play mode.
     */
    private void resumeLastMute() {
        mModel.resumeMuteValue(playMode(),mModel.getPlaybackLastMuteValue());
    }



    /**
     * Any failure of the day query clears the day-change flag and shows the no-records view.
     */
    private void handlebackDataByDayCallbackFail(Message msg){

        isChangeDayData = false;
        mView.hideLoading();
        mView.errorBySdcardCameraPlaybackUI(R.string.ipc_playback_no_records_today);

    }

    /**
     * After a date change the old clip is dropped, so playback starts at the new day's first clip
     * from its start time; otherwise the existing clip resumes. An empty day starts nothing. A
     * saved mute value of -1 means none was saved by onPause, so the device is asked; otherwise
     * the saved value is restored.
     */
    private void handlebackDataByDayCallbackSucc(Message msg){

        if (isChangeDayData) {
            mModel.deleteCurrentTimePieceBean();
            isChangeDayData = false;
        }

        List<TimePieceBean> todayPlaybackData = mModel.getPlaybackDataInDay(mModel.getCurrentPlaybackDay());

        if (todayPlaybackData != null && todayPlaybackData.size() > 0) {

            TimePieceBean currentTimePieceBean = mModel.getCurrentTimePieceBean();

            if (currentTimePieceBean == null) {
                currentTimePieceBean = todayPlaybackData.get(0);
                currentTimePieceBean.setPlayTime(currentTimePieceBean.getStartTime());
            }

            //开始录像回放
            mModel.startPlayback(currentTimePieceBean);

            //更新时间进度条
            mView.updateTimerRuler(todayPlaybackData,currentTimePieceBean.getStartTimeInMillisecond());
            //视频播放时候静音按钮状态
            if (mModel.getPlaybackLastMuteValue() == -1) {
                getMuteValue();
            } else {
                resumeLastMute();
            }

        }
    }
    /**
     * arg1 0 carries the saved file path in obj; in both outcomes the recording indicator stops
     * and the other controls are re-enabled.
     */
    private void handleRecordOver(Message msg){
        mView.stopRecordRefresh();
        mView.otherControllerBtnEableLiveState(true);
        if (msg.arg1 == 0) {
            String path = (String) msg.obj;
            mView.startVideoSnapshot();
            mView.showPhoto(path, mContext.getResources().getString(R.string.ipc_video_saved_tips_android));
        } else {
           mView.showToast(R.string.ipc_errmsg_record_failed, 1);
        }
    }

    private void handleRecordFail(){
        mView.stopRecordRefresh();
        mView.showToast(R.string.fail, 1);
        mView.otherControllerBtnEableLiveState(true);
    }

    private void handleRecordBegin(){
        mView.startRecordRefresh();
        mView.otherControllerBtnEableLiveState(false);

    }

    /**
     * Replies are ignored unless the model is in playback mode; a successful connection starts the
     * day query whose results reach handlebackDataByDayCallbackSucc or
     * handlebackDataByDayCallbackFail.
     */
    private void handleConnect(Message msg){
        if (mModel.mode() == ICameraP2P.PLAYMODE.PLAYBACK) {
            if (mModel.isConnect()) {
                L.d(TAG, "p2p connect success");
                mView.showVideoLoading(1, R.string.ipc_status_stream);
                mModel.backDataInquiryByDay(mModel.getCurrentPlaybackDay(),true);
            } else {
                L.d(TAG, "p2p connect failure");
                mView.errorCameraPlaybackUI(R.string.ipc_errmsg_stream_connectfail);
            }
        }
    }

    private void getplaybackDays() {
        if (1 == mModel.stateSDCard()) {
            mModel.backDataInquiryByDay(mModel.getCurrentPlaybackDay(),true);
        }
    }
    private void handleMute(Message msg){
        // arg1 0 carries the new mute value in obj; the view is updated before the muteNoToast
        // check.
        if (msg.arg1 == 0) {
            int mute = (int) msg.obj;
            mView.muteView(mute);
            if (muteNoToast) {
                return;
            }
        } else {
            mView.showToast(R.string.fail, 1);
        }
    }
    private void handlegetMute(Message msg){
        if (msg.arg1 == 0) {
            int value = (int) msg.obj;
            mView.muteView(value);
        }
    }
    //失败显示一个toast
    private void handleMsgSnapShot(Message msg){
        // arg1 0 means the snapshot was saved, with its path in obj.
        if (msg.arg1 == 0) {
            //截图成功，显示截屏完成提示框以及边上小图标
            String path = (String) msg.obj;
            mView.showPhoto(path, mContext.getResources().getString(R.string.ipc_screenshot_saved_tips_android));
        } else {
            //截图失败，显示失败
            mView.showToast(R.string.fail, 1);
        }
    }

    /**
     * Cancelling the timeout first stops a late 2068 from marking a successful wake as failed.
     */
    private void handleWakeUp(){
        //删除唤醒超时消息
        mHandler.removeMessages(2068);
        L.d(TAG, "mModel.isWirelessWake() " + mModel.isWirelessWake());
        connect();
    }

    /**
     * Runs only if neither wake success (2050) nor wake failure (2051) removed message 2068 within
     * 10 s; the controls stay disabled until the user retries.
     */
    private void wakeUpTimeOutCallBack() {
        wakeUpFail = true;
        mView.showVideoLoading(3, R.string.ipc_status_awake_failed);
        mView.allControllerBtnEnableState(false);
    }

}
