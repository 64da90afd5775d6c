/*
 * Runs the TY panel by passing live view, clarity, mute, pan-tilt, sensor readings, recording and
 * SD-card playback to the camera object from CameraBaseModel. Answers arrive on mHandler under the
 * MSG_ ids. Month and day queries cache their lists under "yyyyMM" and "yyyyMMdd" keys and send
 * the key in obj, so the presenter reads the lists back through the getters. The record timer runs
 * on MSG_RECORD_TIME messages: addRecordTimeCount queues one tick, getCurrentRecordTime measures
 * from startVideoRecord, and stopRecordTime or onDestroy removes pending ticks.
 */
package com.tuya.smart.camera.typlayer.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.camera.camerasdk.ITuyaSmartCamera;
import com.tuya.smart.camera.camerasdk.bean.TimePieceBean;
import com.tuya.smart.camera.camerasdk.mode.PTZDirection;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.camerasdk.util.SharedPreferencesUtil;
import com.tuya.smart.camera.factory.base.model.CameraBaseModel;
import com.tuya.smart.camera.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The TY panel's camera: live view and the SD card's records; each answer comes to the presenter's
 * handler as a message (arg1 0: success, 1: failure).
 */
public class TYCameraPanelModel extends CameraBaseModel implements ITYCameraPanelModel {
    public static final int MSG_PLAY = 2034;
    public static final int MSG_RECORD_TIME = 2021;
    public static final int MSG_WIFI = 2070;
    public static final int MSG_TEMPERATURE = 2071;
    public static final int MSG_HUMIDITY = 2072;
    public static final int MSG_MONTH_DAYS = 2035;
    public static final int MSG_DAY_PIECES = 2081;
    public static final int MSG_PLAYBACK = 2082;
    public static final int MSG_PLAYBACK_PAUSE = 2083;
    public static final int MSG_PLAYBACK_RESUME = 2084;
    public static final int MSG_PLAYBACK_OVER = 2040;
    public static final int MSG_FORMAT = 2090;
    public static final int MSG_FORMAT_PERCENT = 2091;

    /**
     * Emptied by formatSDCard together with dayCache.
     */
    private final Map<String, List<String>> backDataCache = new HashMap<>();
    private final Map<String, List<TimePieceBean>> dayCache = new HashMap<>();
    private ICameraP2P.PLAYMODE mode = ICameraP2P.PLAYMODE.LIVE;
    /**
     * Null until the first day query. It is set before the query answers, so it names the
     * requested day even when that query fails.
     */
    private String currentDay;
    /**
     * Read from the uptime clock, so changing the wall clock does not affect the timer.
     */
    private long recordStart;
    /**
     * Stays 1 until a playback-mode toggle stores a new value.
     */
    private int lastPlaybackMute = 1;
    /**
     * Follows only this class's start and stop calls.
     */
    private boolean moving;

    public TYCameraPanelModel(Context context, Handler handler, String devId) {
        super(context, handler, devId);
    }

    @Override
    public void setPlayMode(ICameraP2P.PLAYMODE mode) {
        this.mode = mode;
    }

    @Override
    public ICameraP2P.PLAYMODE mode() {
        return mode;
    }

    @Override
    public void startPlay() {
        camera.startPreview(reply(MSG_PLAY));
    }

    @Override
    public void stopPlay() {
        // Stops both live preview and playback, whichever is running.
        camera.stopPreview();
        camera.stopPlayBack();
    }

    @Override
    public boolean isPlaying() {
        // Reports the connection state as the playing state.
        return camera.isConnected();
    }

    @Override
    public void getVideoClarity() {
        // arg1 0 marks success and arg2 carries the clarity.
        mHandler.sendMessage(Message.obtain(mHandler, MSG_CLARITY, 0, camera.getVideoClarity()));
    }

    @Override
    public void setVideoClarity() {
        // Switches between HD and SD. Any value other than HD switches to HD.
        int clarity = camera.getVideoClarity() == ITuyaSmartCamera.CLARITY_HD ? ITuyaSmartCamera.CLARITY_SD : ITuyaSmartCamera.CLARITY_HD;
        camera.setVideoClarity(clarity, new ITuyaSmartCamera.OperationCallBack() {
            @Override
            public void onSuccess(String data) {
                // Success reads the clarity again, so the answer carries arg1 0 and the new value.
                getVideoClarity();
            }

            @Override
            public void onFailure(int errCode) {
                // Failure sends arg1 1 with the clarity the camera still reports.
                mHandler.sendMessage(Message.obtain(mHandler, MSG_CLARITY, 1, camera.getVideoClarity()));
            }
        });
    }

    @Override
    public void getMuteValue() {
        // arg2 is 1 when muted and 0 otherwise.
        mHandler.sendMessage(Message.obtain(mHandler, MSG_MUTE, 0, isMuting() ? 1 : 0));
    }

    @Override
    public void setMuteValue(ICameraP2P.PLAYMODE playmode) {
        camera.setMute(!camera.isMute(), reply(MSG_MUTE));
        // Stores 1 or 0 from camera.isMute() as it reads at this point. Only playback mode keeps
        // the value.
        setlastMuteValue(playmode, camera.isMute() ? 1 : 0);
    }

    @Override
    public void setlastMuteValue(ICameraP2P.PLAYMODE breakMode, int muteValue) {
        // Values for any other mode are dropped.
        if (breakMode == ICameraP2P.PLAYMODE.PLAYBACK) {
            lastPlaybackMute = muteValue;
        }
    }

    @Override
    public int getlastPlaybackMuteValue() {
        return lastPlaybackMute;
    }

    @Override
    public int callMode() {
        return camera.getCallMode();
    }

    @Override
    public boolean isCameraMoving() {
        return moving;
    }

    @Override
    public void startCameraMove(PTZDirection direction) {
        moving = true;
        camera.startPtz(direction);
    }

    @Override
    public void stopCameraMove() {
        moving = false;
        camera.stopPtz();
    }

    @Override
    public void requestWifiSignal() {
        // obj holds the signal as the camera returns it.
        mHandler.sendMessage(Message.obtain(mHandler, MSG_WIFI, camera.getWifiSignal()));
    }

    @Override
    public void queryTemperature() {
        // Sends only when a value exists, so otherwise the view keeps its previous reading.
        if (camera.getTemperature() != null) {
            mHandler.sendMessage(Message.obtain(mHandler, MSG_TEMPERATURE, camera.getTemperature()));
        }
    }

    @Override
    public void queryHumidity() {
        if (camera.getHumidity() != null) {
            mHandler.sendMessage(Message.obtain(mHandler, MSG_HUMIDITY, camera.getHumidity()));
        }
    }

    /** Keeps the camera's sound hardware where the screen looks for it. */
    @Override
    public void requestCameraInfo() {
        SharedPreferencesUtil util = new SharedPreferencesUtil(mContext, getDevId());
        util.putIntValue("hardwareCapability_count", camera.getHardwareCapabilityCount());
        util.putIntValue("hardwareCapability", camera.getHardwareCapability());
    }

    @Override
    public void startVideoRecord() {
        // The timer base is set before the request, so even a failed start resets it.
        recordStart = SystemClock.uptimeMillis();
        // The file is named after the current time in milliseconds.
        camera.startRecord(Constants.recordPath(), String.valueOf(System.currentTimeMillis()), reply(MSG_RECORD_BEGIN));
    }

    @Override
    public void stopVideoRecord() {
        camera.stopRecord(reply(MSG_RECORD_OVER));
    }

    /** The next tick of the record timer. */
    @Override
    public void addRecordTimeCount() {
        // Queues one tick a second later. The timer keeps running only while each tick leads to
        // another call.
        mHandler.sendEmptyMessageDelayed(MSG_RECORD_TIME, 1000);
    }

    @Override
    public String getCurrentRecordTime() {
        // Whole seconds since the start, e.g. 125 seconds formats as "02:05". Minutes are not
        // capped, so 6000 seconds gives "100:00".
        long seconds = (SystemClock.uptimeMillis() - recordStart) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void stopRecordTime() {
        // Removes any pending tick, which ends the timer.
        mHandler.removeMessages(MSG_RECORD_TIME);
    }

    @Override
    public boolean isSupportCameraChime() {
        // A null chime type means the camera has no chime.
        return camera.getChimeType() != null;
    }

    /** The chosen chime, or null while none is chosen. */
    @Override
    public Object getCameraChime() {
        // "0" means no chime is chosen.
        return "0".equals(camera.getChimeType()) ? null : camera.getChimeType();
    }

    @Override
    public void formatSDCard() {
        // Both caches are cleared before the request, even if the format then fails.
        backDataCache.clear();
        dayCache.clear();
        camera.formatSdCard(reply(MSG_FORMAT));
    }

    @Override
    public void requestSDFormatPercent() {
        camera.getFormatPercent(reply(MSG_FORMAT_PERCENT));
    }

    @Override
    public Map<String, List<String>> getBackDataCache() {
        return backDataCache;
    }

    /** The month's record days, kept under "yyyyMM"; the message's obj is that key. */
    @Override
    public void backDataInitInquiryByMonth(int year, int month) {
        // Built before the query so both the success and failure answers carry it. Month 7 ends
        // the key in "07".
        final String key = String.format(Locale.US, "%04d%02d", year, month);
        camera.queryRecordDaysByMonth(year, month, new ITuyaSmartCamera.OperationCallBack() {
            @Override
            public void onSuccess(String data) {
                List<String> days = new ArrayList<>();
                // Day numbers become unpadded strings, e.g. 3 becomes "3".
                for (Integer day : JSON.parseArray(data, Integer.class)) {
                    days.add(String.valueOf(day));
                }
                backDataCache.put(key, days);
                mHandler.sendMessage(Message.obtain(mHandler, MSG_MONTH_DAYS, 0, 0, key));
            }

            @Override
            public void onFailure(int errCode) {
                // Failure sends arg1 1 with the error code in arg2, and the key in obj as on
                // success.
                mHandler.sendMessage(Message.obtain(mHandler, MSG_MONTH_DAYS, 1, errCode, key));
            }
        });
    }

    /** The record pieces of the day "yyyyMMdd", which becomes the current playback day. */
    @Override
    public void backDataInquiryByDay(final String time) {
        // Set before the query, so getPlaybackDataInDay reads this day even while its list is not
        // loaded yet.
        currentDay = time;
        // time must start with eight digits in the form yyyyMMdd, or parsing throws before the
        // query is sent.
        camera.queryRecordTimeSliceByDay(Integer.parseInt(time.substring(0, 4)), Integer.parseInt(time.substring(4, 6)),
                Integer.parseInt(time.substring(6, 8)), new ITuyaSmartCamera.OperationCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        // Replaces any earlier list for the same day.
                        dayCache.put(time, JSON.parseArray(data, TimePieceBean.class));
                        mHandler.sendMessage(Message.obtain(mHandler, MSG_DAY_PIECES, 0, 0, time));
                    }

                    @Override
                    public void onFailure(int errCode) {
                        mHandler.sendMessage(Message.obtain(mHandler, MSG_DAY_PIECES, 1, errCode, time));
                    }
                });
    }

    @Override
    public String getCurrentPlaybackDay() {
        return currentDay;
    }

    @Override
    public List<TimePieceBean> getPlaybackDataInDay() {
        // Null when no day is current or the current day's list is not loaded.
        return dayCache.get(currentDay);
    }

    @Override
    public void startPlayback(TimePieceBean timePieceBean) {
        startPlayBack(timePieceBean, reply(MSG_PLAYBACK), reply(MSG_PLAYBACK_OVER));
    }

    /** Plays the piece of the day that holds the chosen time, or the next one after it. */
    @Override
    public void seekBackVideo(TimePieceBean timePieceBean) {
        List<TimePieceBean> pieces = getPlaybackDataInDay();
        // With no list, or a time after the end of every piece, nothing plays and no message is
        // sent.
        for (int i = 0; pieces != null && i < pieces.size(); i++) {
            // Takes the first piece that ends after the chosen time. With pieces 100–160 and
            // 200–260, time 170 picks the second and plays from 200, while time 120 plays the
            // first from 120.
            if (pieces.get(i).getEndTime() > timePieceBean.getPlayTime()) {
                TimePieceBean piece = pieces.get(i);
                // Changes the cached piece itself, so its new play time remains for later reads.
                piece.setPlayTime(Math.max(piece.getStartTime(), timePieceBean.getPlayTime()));
                startPlayback(piece);
                return;
            }
        }
    }

    @Override
    public void playbackPause() {
        camera.pausePlayBack(reply(MSG_PLAYBACK_PAUSE));
    }

    @Override
    public void playbackResume() {
        camera.resumePlayBack(reply(MSG_PLAYBACK_RESUME));
    }

    @Override
    public void onDestroy() {
        // Removes pending timer ticks before the base teardown.
        mHandler.removeMessages(MSG_RECORD_TIME);
        super.onDestroy();
    }
}
