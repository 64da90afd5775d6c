/*
 * Joins the camera panel screen to its model: the screen's calls and board clicks become model
 * requests, and the model's replies come back as handler messages. The constructor gives the model
 * the base presenter's mHandler, so each reply reaches handleMessage, where arg1 of 0 means
 * success. Entering playback is a chain of requests: enterPlayback asks for the month's days,
 * monthDays picks a day, loadDay asks for that day's pieces, and startDayPlayback plays the first
 * piece. The model keeps the play mode, so a reconnect restarts live view or playback. Board
 * clicks come through the SDK event bus, registered in the constructor and unregistered in
 * onDestroy.
 */
package com.tuya.smart.camera.typlayer.presenter;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Message;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.bean.TimePieceBean;
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;
import com.tuya.smart.camera.camerasdk.mode.PTZDirection;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.factory.base.presenter.CameraPanelBasePresenter;
import com.tuya.smart.camera.typlayer.model.PanelFuncEvent;
import com.tuya.smart.camera.typlayer.model.TYCameraPanelModel;
import com.tuya.smart.camera.typlayer.view.ITYCameraPanelView;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import unnamed.ToastUtil;

/**
 * The TY camera panel: live view and the SD card's playback in one screen, driven through its model.
 */
public class TYCameraPanelPresenter extends CameraPanelBasePresenter<TYCameraPanelModel> {
    /**
     * The presenter's own messages on the shared handler; handleMessage switches on them alongside
     * the model's reply codes.
     */
    private static final int MSG_HIDE_OPERATE = 2098;
    private static final int MSG_FORMAT_QUERY = 2099;
    /**
     * Milliseconds the full-screen toolbar stays up after hideOperateAction.
     */
    private static final int OPERATE_SHOW_TIME = 5000;

    private final ITYCameraPanelView mView;
    /**
     * Set only in onConfigurationChanged (landscape means full screen); it gates the toolbar
     * toggle and the timed hide.
     */
    private boolean isAllScreen;
    /** Month days asked for on entering playback (a day is then chosen), not for the calendar. */
    private boolean pickDay;

    public TYCameraPanelPresenter(Context context, String devId, ITYCameraPanelView view) {
        super(context);
        mView = view;
        // The model posts its replies on mHandler, so they arrive in handleMessage below.
        mModel = new TYCameraPanelModel(context, mHandler, devId);
        // Lets onEventMainThread receive board clicks; onDestroy must unregister it.
        TuyaSdk.getEventBus().register(this);
    }

    public boolean isRecording() {
        return mModel.isRecording();
    }

    public boolean isAllScreenStatus() {
        return isAllScreen;
    }

    public ICameraP2P.PLAYMODE playMode() {
        return mModel.mode();
    }

    /**
     * An offline device stops here; otherwise the firmware check's answer comes back as
     * MSG_VERSION.
     */
    public void checkDeviceOnline() {
        if (!mModel.isOnline()) {
            mView.noDeviceOnline();
            return;
        }
        mModel.requestCameraInfo();
        mModel.checkCameraVersion();
    }

    /** A doorbell whose chime is not chosen yet goes to choose it first. */
    public boolean checkCameraChime() {
        if (mModel.isSupportCameraChime() && mModel.getCameraChime() == null) {
            mView.gotoCameraChimeActivity();
            return true;
        }
        return false;
    }

    /**
     * The MSG_CONNECT reply starts live view or re-enters playback, depending on the mode the
     * model kept.
     */
    public void onResume() {
        if (mModel.isOnline()) {
            refresh();
        }
    }

    public void refresh() {
        mView.togglevideoLoading(1, mContext.getString(R.string.ipc_errmsg_stream_connect));
        mModel.connect();
    }

    /**
     * Recording and talk end before the stream stops.
     */
    public void onPause() {
        if (mModel.isRecording()) {
            stopVideoRecord();
        }
        if (mModel.isTalking()) {
            mModel.stopTalk();
        }
        mModel.stopPlay();
    }

    /** A control of the board: record, or switching between live and playback. */
    public void onEventMainThread(PanelFuncEvent event) {
        // The event bus is shared, so clicks from another device's board are dropped.
        if (!event.devId.equals(getDevId())) {
            return;
        }
        if (event.funcId == R.id.tv_board_record) {
            if (mModel.isRecording()) {
                stopVideoRecord();
            } else {
                mModel.startVideoRecord();
            }
        } else if (!mModel.isRecording()) {
            switchPlayMode();
        }
    }

    /**
     * The current stream stops before the mode flips; live mode then needs a fresh connect, while
     * playback starts from the month query.
     */
    private void switchPlayMode() {
        mModel.stopPlay();
        if (mModel.mode() == ICameraP2P.PLAYMODE.LIVE) {
            mModel.setPlayMode(ICameraP2P.PLAYMODE.PLAYBACK);
            mView.updateWifiSignal(null);
            enterPlayback();
        } else {
            mModel.setPlayMode(ICameraP2P.PLAYMODE.LIVE);
            mView.updateTitle(getDeviceName());
            mView.updatePlayUIStatus(true);
            mView.showPreviewUI();
            refresh();
        }
    }

    /** Playback starts on today's records, or the month's last day with records. */
    private void enterPlayback() {
        int sd = mModel.stateSDCard();
        // SD card states 2, 4 and 5 end playback entry here, and the state is passed on to
        // hidePlaybackUI.
        if (sd == 2 || sd == 4 || sd == 5) {
            mView.hidePlaybackUI(0, sd);
            return;
        }
        mView.togglevideoLoading(1, mContext.getString(R.string.ipc_status_stream));
        Calendar today = Calendar.getInstance();
        // Must be set before the month query, so the MSG_MONTH_DAYS reply picks a day instead of
        // only redrawing the calendar. Calendar.MONTH counts from 0, hence the +1.
        pickDay = true;
        mModel.backDataInitInquiryByMonth(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
    }

    private void loadDay(int year, int month, int day) {
        mView.togglevideoLoading(1, mContext.getString(R.string.ipc_status_stream));
        mView.setCalanderManageDate(year, month, day);
        // Zero-padded day key for the model: month 3, day 7 ends in "0307". The answer comes back
        // as MSG_DAY_PIECES.
        String time = String.format(Locale.US, "%04d%02d%02d", year, month, day);
        mView.updateTitle(String.format(Locale.US, "%04d-%02d-%02d", year, month, day));
        mModel.backDataInquiryByDay(time);
    }

    private void shiftDay(int days) {
        // The day key is in yyyyMMdd form; with no day being played, nothing happens.
        String day = mModel.getCurrentPlaybackDay();
        if (day == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(Integer.parseInt(day.substring(0, 4)), Integer.parseInt(day.substring(4, 6)) - 1, Integer.parseInt(day.substring(6, 8)));
        // Calendar.add rolls over month and year, so the last day of a month plus one gives day 1
        // of the next month.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        mModel.stopPlayback();
        loadDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    public void playbackDataInqueryBypreDay() {
        shiftDay(-1);
    }

    public void playbackDataInqueryNextDay() {
        shiftDay(1);
    }

    public void chooseCalenderData(int year, int month, int day) {
        mModel.stopPlayback();
        loadDay(year, month, day);
    }

    /** The calendar of the month, marking the days with records (it opens when the month's days are there). */
    public void showBackDataCalender(int year, int month) {
        if (mModel.mode() == ICameraP2P.PLAYMODE.PLAYBACK) {
            updateCache(year, month, true);
        }
    }

    public void updateCache(int year, int month, boolean pre) {
        // The cache key is yyyyMM. A cached month redraws the calendar at once; otherwise the
        // month is queried, and its MSG_MONTH_DAYS reply redraws the calendar, since pickDay is
        // then false.
        if (mModel.getBackDataCache().containsKey(String.format(Locale.US, "%04d%02d", year, month))) {
            mView.updateCalender(mModel.getBackDataCache());
        } else {
            mModel.backDataInitInquiryByMonth(year, month);
        }
    }

    public void backVideoSeek(TimePieceBean timePieceBean) {
        mModel.seekBackVideo(timePieceBean);
    }

    public void videoPlaybackClick() {
        // A state of 1 pauses and 2 resumes; any other state does nothing. The replies are
        // MSG_PLAYBACK_PAUSE and MSG_PLAYBACK_RESUME.
        if (mModel.playbackState() == 1) {
            mModel.playbackPause();
        } else if (mModel.playbackState() == 2) {
            mModel.playbackResume();
        }
    }

    public void formatSDcard() {
        mModel.formatSDCard();
    }

    public void setMuteValue() {
        // Muting applies to the current mode; the MSG_MUTE reply reads the state back from
        // isMuting.
        mModel.setMuteValue(mModel.mode());
    }

    public void setVideoClarity() {
        mModel.setVideoClarity();
    }

    public void talkBackClick() {
        if (mModel.isTalking()) {
            mModel.stopTalk();
        } else {
            mModel.startTalk();
        }
    }

    public void stopVideoRecord() {
        mModel.stopVideoRecord();
    }

    public void startCameraMove(PTZDirection direction) {
        mModel.startCameraMove(direction);
    }

    public void stopCameraMove() {
        mModel.stopCameraMove();
    }

    public void displayWifi() {
        mModel.requestWifiSignal();
    }

    public void videoViewClick() {
        // A tap toggles the toolbar only in full screen.
        if (isAllScreen) {
            mView.screenToolBarShow(!mView.isScreenOperatorVisible());
        }
    }

    public void hideOperateAction() {
        // Each call queues another hide, so a pending one must be cancelled with
        // removeHideOperateAction to restart the 5000 ms.
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_OPERATE, OPERATE_SHOW_TIME);
    }

    public void removeHideOperateAction() {
        mHandler.removeMessages(MSG_HIDE_OPERATE);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        isAllScreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // screenViewShift takes true for the normal, non-full screen.
        mView.screenViewShift(!isAllScreen);
    }

    private void startDayPlayback() {
        List<TimePieceBean> pieces = mModel.getPlaybackDataInDay();
        // A day with no pieces hides playback with (0, 0).
        if (pieces == null || pieces.isEmpty()) {
            mView.hidePlaybackUI(0, 0);
            return;
        }
        TimePieceBean first = pieces.get(0);
        // The first piece plays from its start, and the ruler is set to that start in
        // milliseconds.
        first.setPlayTime(first.getStartTime());
        mView.showPlaybackUI();
        mView.updateTimerRuler(pieces, first.getStartTimeInMillisecond());
        mModel.startPlayback(first);
    }

    private void monthDays(String key) {
        List<String> days = mModel.getBackDataCache().get(key);
        // Without pickDay the month was asked for the calendar, so it is only redrawn.
        if (!pickDay) {
            mView.updateCalender(mModel.getBackDataCache());
            return;
        }
        // Cleared at once, so later month replies only update the calendar.
        pickDay = false;
        if (days == null || days.isEmpty()) {
            mView.hidePlaybackUI(0, 0);
            return;
        }
        Calendar today = Calendar.getInstance();
        // Today is an unpadded string such as "7", so it matches only days stored in that form. If
        // it is not in the list, the month's last listed day plays; the month is taken as the
        // current one, as enterPlayback asked.
        String day = String.valueOf(today.get(Calendar.DAY_OF_MONTH));
        loadDay(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
                Integer.parseInt(days.contains(day) ? day : days.get(days.size() - 1)));
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every model reply signals success with arg1 of 0; the presenter's own messages do not
        // use it.
        boolean ok = msg.arg1 == 0;
        switch (msg.what) {
            case TYCameraPanelModel.MSG_CONNECT:
                if (!ok) {
                    mView.hidePreviewUI(R.string.ipc_errmsg_stream_connectfail);
                } else if (mModel.mode() == ICameraP2P.PLAYMODE.LIVE) {
                    mModel.startPlay();
                } else {
                    enterPlayback();
                }
                break;
            // After live play starts, the clarity, mute, Wi-Fi, temperature and humidity queries
            // each answer with their own message.
            case TYCameraPanelModel.MSG_PLAY:
                if (ok) {
                    mView.togglevideoLoading(0, null);
                    mView.showPreviewUI();
                    mModel.getVideoClarity();
                    mModel.getMuteValue();
                    displayWifi();
                    mModel.queryTemperature();
                    mModel.queryHumidity();
                } else {
                    mView.hidePreviewUI(R.string.ipc_status_stream_failed);
                }
                break;
            case TYCameraPanelModel.MSG_CLARITY:
                if (!ok) {
                    ToastUtil.showToast(mContext, R.string.fail);
                }
                // The clarity in arg2 is shown even when the change failed.
                mView.setClarityView(msg.arg2);
                break;
            case TYCameraPanelModel.MSG_MUTE:
                mView.muteView(mModel.isMuting() ? 1 : 0, true);
                break;
            case TYCameraPanelModel.MSG_TALK:
                if (!ok) {
                    ToastUtil.showToast(mContext, R.string.fail);
                }
                mView.changeBtTalkbackStatus(mModel.isTalking());
                break;
            case TYCameraPanelModel.MSG_WIFI:
                mView.updateWifiSignal((String) msg.obj);
                break;
            case TYCameraPanelModel.MSG_TEMPERATURE:
                mView.updateTemperatureSignal(msg.obj + "℃");
                break;
            case TYCameraPanelModel.MSG_HUMIDITY:
                mView.updateHumiditySignal(msg.obj + "%");
                break;
            case TYCameraPanelModel.MSG_VERSION:
                UpgradeInfoBean info = (UpgradeInfoBean) msg.obj;
                mView.versionCheckSuccCallback(info.getVersion(), info);
                break;
            case TYCameraPanelModel.MSG_RECORD_BEGIN:
                if (ok) {
                    mView.startRecordRefresh(mModel.mode());
                    // Each tick re-arms the count through MSG_RECORD_TIME; MSG_RECORD_OVER stops
                    // it.
                    mModel.addRecordTimeCount();
                } else {
                    ToastUtil.showToast(mContext, R.string.ipc_errmsg_record_failed);
                }
                break;
            case TYCameraPanelModel.MSG_RECORD_TIME:
                mView.updateRecordTime(mModel.getCurrentRecordTime());
                mModel.addRecordTimeCount();
                break;
            case TYCameraPanelModel.MSG_RECORD_OVER:
                mModel.stopRecordTime();
                mView.stopRecordRefresh();
                ToastUtil.showToast(mContext, ok ? R.string.ipc_video_saved_tips_android : R.string.ipc_errmsg_record_failed);
                break;
            case TYCameraPanelModel.MSG_MONTH_DAYS:
            case TYCameraPanelModel.MSG_DAY_PIECES:
                // A failed month reply clears pickDay so that a later month answer is not taken as
                // a day pick.
                if (!ok && msg.what == TYCameraPanelModel.MSG_MONTH_DAYS) {
                    pickDay = false;
                }
                // Either failure shows connect-fail while the device is online, or the offline
                // view otherwise.
                if (!ok && mModel.isOnline()) {
                    mView.hidePreviewUI(R.string.ipc_errmsg_stream_connectfail);
                } else if (!ok) {
                    mView.noDeviceOnline();
                } else if (msg.what == TYCameraPanelModel.MSG_MONTH_DAYS) {
                    monthDays((String) msg.obj);
                } else {
                    startDayPlayback();
                }
                break;
            case TYCameraPanelModel.MSG_FRAME:
                // The frame timestamp is in seconds; the ruler takes milliseconds, hence the *
                // 1000L.
                mView.updateTimerRuler(mModel.getPlaybackDataInDay(), ((TuyaVideoFrameInfo) msg.obj).nTimeStamp * 1000L);
                break;
            case TYCameraPanelModel.MSG_PLAYBACK_OVER:
                // At the end of a piece, the next one (if any) plays from its start; -1 ends the
                // day.
                int next = mModel.nextPieceIndex(mModel.getPlaybackDataInDay());
                if (next == -1) {
                    mView.showPlaybackOverUI(R.string.ipc_video_end);
                } else {
                    TimePieceBean piece = mModel.getPlaybackDataInDay().get(next);
                    piece.setPlayTime(piece.getStartTime());
                    mModel.startPlayback(piece);
                }
                break;
            case TYCameraPanelModel.MSG_PLAYBACK:
            case TYCameraPanelModel.MSG_PLAYBACK_RESUME:
                if (ok) {
                    mView.togglevideoLoading(0, null);
                    mView.muteView(mModel.isMuting() ? 1 : 0, true);
                }
                // Play and resume report playing as ok; on success, loading ends and the mute icon
                // is refreshed.
                mView.updatePlayUIStatus(ok);
                break;
            case TYCameraPanelModel.MSG_PLAYBACK_PAUSE:
                // A successful pause means not playing, hence !ok.
                mView.updatePlayUIStatus(!ok);
                break;
            case TYCameraPanelModel.MSG_FORMAT:
                if (ok) {
                    // A successful format starts polling its progress.
                    mModel.requestSDFormatPercent();
                } else {
                    ToastUtil.showToast(mContext, R.string.fail);
                }
                break;
            case TYCameraPanelModel.MSG_FORMAT_PERCENT:
                // The percent arrives as a string: "100" re-enters playback, and any other value
                // shows progress and asks again after 1000 ms through MSG_FORMAT_QUERY.
                if ("100".equals(msg.obj)) {
                    enterPlayback();
                } else {
                    mView.togglevideoLoading(1, mContext.getString(R.string.ipc_sdcard_format) + " " + msg.obj + "%");
                    mHandler.sendEmptyMessageDelayed(MSG_FORMAT_QUERY, 1000);
                }
                break;
            case MSG_FORMAT_QUERY:
                mModel.requestSDFormatPercent();
                break;
            case MSG_HIDE_OPERATE:
                // The timed hide applies only in full screen.
                if (isAllScreen) {
                    mView.screenToolBarShow(false);
                }
                break;
        }
        // Every message, handled or not, also goes to the base presenter.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown, pairing with the constructor's register.
        TuyaSdk.getEventBus().unregister(this);
        super.onDestroy();
    }
}
