/*
 * Handles SD-card playback for the new UI. Each request goes to the camera field inherited from
 * CameraBaseModel, and each answer comes back as a Message on mHandler. Month queries fill
 * monthCache with day numbers under a "yyyyMM" key. Day queries fill dayCache with parsed pieces
 * under the "yyyyMMdd" key and make that day current. Later getters read only these two caches.
 * onResume registers this model for frames, and onDestroy stops playback before it detaches the
 * listener.
 */
package com.tuya.smart.camera.newui.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.ITuyaSmartCamera;
import com.tuya.smart.camera.camerasdk.bean.TimePieceBean;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.factory.base.model.CameraBaseModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The SD-card playback over the camera stand-in: record days and pieces, play, pause, seek, mute,
 * snapshot, record, SD-card state and format. Answers go to the presenter's handler (arg1 0: success).
 */
public class NewUICameraPlaybackPanelModel extends CameraBaseModel implements INewUICameraPalybackModel {
    /**
     * Filled only by backDataInitInquiryByMonth. A month that was never queried has no entry, and
     * querying it again replaces its list.
     */
    private final Map<String, List<String>> monthCache = new HashMap<>();
    /**
     * Maps a day key to its pieces for getPlaybackDataInDay and waitTimePieceListIndexOf. Both get
     * null for a day that was never loaded.
     */
    private final Map<String, List<TimePieceBean>> dayCache = new HashMap<>();
    private ICameraP2P.PLAYMODE playMode = ICameraP2P.PLAYMODE.PLAYBACK;
    /**
     * Starts as today on the device clock, formatted in the US locale so the key is plain ASCII
     * digits. It changes only when a day query succeeds.
     */
    private String currentDay = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    /**
     * Stays -1 until setPlaybackLastMuteValue stores a value. This class only keeps the value and
     * never applies it.
     */
    private int lastMute = -1;
    private boolean front;

    public NewUICameraPlaybackPanelModel(Context context, Handler handler, String devId) {
        super(context, handler, devId);
    }

    private ITuyaSmartCamera.OperationCallBack reply(final int what, final int failWhat) {
        // Passes the reply data through unchanged as a String.
        return reply(what, failWhat, false);
    }

    /** Answers the presenter: arg1 0 with the data (a number when asked), or arg1 1. */
    private ITuyaSmartCamera.OperationCallBack reply(final int what, final int failWhat, final boolean number) {
        return new ITuyaSmartCamera.OperationCallBack() {
            @Override
            public void onSuccess(String data) {
                // On success arg1 and arg2 are 0. With number set, a reply of "1" arrives in obj
                // as the Integer 1.
                mHandler.sendMessage(Message.obtain(mHandler, what, 0, 0, number ? Integer.valueOf(data) : data));
            }

            @Override
            public void onFailure(int errCode) {
                // On failure arg1 is 1, arg2 holds the error code and obj holds the localized fail
                // text, so the view can show it directly.
                mHandler.sendMessage(Message.obtain(mHandler, failWhat, 1, errCode, mContext.getString(R.string.fail)));
            }
        };
    }

    public boolean inOnline() {
        return camera.isOnline();
    }

    public boolean isConnect() {
        return camera.isConnected();
    }

    public void connect() {
        // Success and failure share one id, so the presenter must read arg1 to tell them apart.
        camera.connect(reply(MSG_CONNECT, MSG_CONNECT));
    }

    public boolean isDeviceSleep() {
        return camera.isSleep();
    }

    public void enableDeviceSleep(boolean sleep) {
        // Uses the same ids, 2050 and 2051, as enableWirelessWake, so answers to both requests
        // arrive under one pair of ids.
        camera.setSleep(sleep, reply(2050, 2051));
    }

    public boolean isSupportWirelessWake() {
        return camera.isSupportWirelessWake();
    }

    public boolean isWirelessWake() {
        return camera.isWirelessWake();
    }

    public void enableWirelessWake() {
        camera.wirelessWake(reply(2050, 2051));
    }

    public void setPlayMode(ICameraP2P.PLAYMODE mode) {
        playMode = mode;
    }

    public ICameraP2P.PLAYMODE mode() {
        return playMode;
    }

    public void onResume() {
        front = true;
        // Registers for frames on every return to the front. onPause only clears the flag and
        // leaves the listener in place.
        camera.setOnFrameListener(this);
    }

    public void onPause() {
        front = false;
    }

    public boolean isFont() {
        return front;
    }

    @Override
    public void onDestroy() {
        // Stops playback first, then removes the listener.
        camera.stopPlayBack();
        camera.setOnFrameListener(null);
    }

    public void formatSDCard() {
        camera.formatSdCard(reply(2063, 2063));
    }

    public void requestSDFormatPercent() {
        camera.getFormatPercent(reply(2062, 2062));
    }

    public Map<String, List<String>> getBackDataCache() {
        return monthCache;
    }

    public void backDataInitInquiryByMonth(final int year, final int month) {
        camera.queryRecordDaysByMonth(year, month, new ITuyaSmartCamera.OperationCallBack() {
            @Override
            public void onSuccess(String data) {
                List<String> days = new ArrayList<>();
                // The reply is a JSON array of day numbers. For example [3,17] becomes "3" and
                // "17", with no zero padding.
                for (Integer day : JSON.parseArray(data, Integer.class)) {
                    days.add(String.valueOf(day));
                }
                // Year and month are padded to four and two digits, so month 7 ends the key in
                // "07".
                monthCache.put(String.format(Locale.US, "%04d%02d", year, month), days);
                // Only success sends a message. A failed month query sends nothing to the
                // presenter.
                mHandler.sendEmptyMessage(2035);
            }

            @Override
            public void onFailure(int errCode) {
            }
        });
    }

    public void backDataInquiryByDay(final String day, boolean refresh) {
        // day must start with eight digits in the form yyyyMMdd. Characters 0–4, 4–6 and 6–8 give
        // year, month and day. A shorter or non-numeric string throws before any query is sent.
        camera.queryRecordTimeSliceByDay(Integer.parseInt(day.substring(0, 4)), Integer.parseInt(day.substring(4, 6)),
                Integer.parseInt(day.substring(6, 8)), new ITuyaSmartCamera.OperationCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        List<TimePieceBean> pieces = JSON.parseArray(data, TimePieceBean.class);
                        dayCache.put(day, pieces);
                        // The current day moves only on success, so a failed query leaves the
                        // previous day current.
                        currentDay = day;
                        // An empty list is still cached, but it is reported as 2046, the same id a
                        // failure sends.
                        mHandler.sendEmptyMessage(pieces.isEmpty() ? 2046 : 2045);
                    }

                    @Override
                    public void onFailure(int errCode) {
                        mHandler.sendEmptyMessage(2046);
                    }
                });
    }

    public String getCurrentPlaybackDay() {
        return currentDay;
    }

    public List<TimePieceBean> getPlaybackDataInDay(String day) {
        return dayCache.get(day);
    }

    public void deleteCurrentTimePieceBean() {
        currentPiece = null;
    }

    public int waitTimePieceListIndexOf() {
        // Reads the list of the day set by the last successful day query. If that day was never
        // loaded, null is passed on.
        return nextPieceIndex(dayCache.get(currentDay));
    }

    public void startPlayback(TimePieceBean piece) {
        // 2025 answers the start of playback and 2040 answers its end.
        startPlayBack(piece, reply(2025, 2025), reply(2040, 2040));
    }

    public void seekBackVideo(TimePieceBean piece) {
        // Seeking restarts playback with the given piece, so the piece itself decides where play
        // begins.
        startPlayback(piece);
    }

    public void playbackPause() {
        camera.pausePlayBack(reply(2026, 2026));
    }

    public void playbackResume() {
        camera.resumePlayBack(reply(2026, 2026));
    }

    public void setMuteValue(ICameraP2P.PLAYMODE mode) {
        // Flips the camera's current mute state and ignores mode. The reply data is parsed into an
        // Integer.
        camera.setMute(!camera.isMute(), reply(MSG_MUTE, MSG_MUTE, true));
    }

    public void getMuteValue() {
        // Answers at once with obj 1 when muted and 0 otherwise, without calling the camera
        // asynchronously.
        mHandler.sendMessage(Message.obtain(mHandler, 2090, 0, 0, camera.isMute() ? 1 : 0));
    }

    public void resumeMuteValue(ICameraP2P.PLAYMODE mode, int mute) {
        // A mute of 1 mutes; any other value unmutes.
        camera.setMute(mute == 1, reply(MSG_MUTE, MSG_MUTE, true));
    }

    public int getPlaybackLastMuteValue() {
        return lastMute;
    }

    public void setPlaybackLastMuteValue(int mute) {
        lastMute = mute;
    }

    public void snapShoot(String folder) {
        camera.snapshot(folder, reply(2017, 2017));
    }

    public void startVideoRecord(String folder, String name) {
        // Start uses two ids: MSG_RECORD_BEGIN for success and 2018 for failure.
        camera.startRecord(folder, name, reply(MSG_RECORD_BEGIN, 2018));
    }

    public void stopVideoRecord() {
        camera.stopRecord(reply(MSG_RECORD_OVER, MSG_RECORD_OVER));
    }
}
