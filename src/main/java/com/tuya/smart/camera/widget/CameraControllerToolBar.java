/*
 * Updates the text views of the bar below the video, looking each one up by id on every call, so
 * the inflated layout must contain those ids. The play-mode label shows the live string for LIVE
 * and the playback string for any other mode. The record time is reset and shown on start, then
 * fed with the caller's own formatted strings, and hidden on stop. Temperature and humidity are
 * shown or hidden by their support flags and filled with caller text.
 */
package com.tuya.smart.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;

/**
 * The bar under the video: the play mode, the record timer, the temperature and humidity.
 */
public class CameraControllerToolBar extends LinearLayout {

    public CameraControllerToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private TextView text(int id) {
        return (TextView) findViewById(id);
    }

    public void setPlayMode(ICameraP2P.PLAYMODE mode) {
        text(R.id.tv_play_mode).setText(mode == ICameraP2P.PLAYMODE.LIVE ? R.string.ipc_panel_live : R.string.ipc_panel_menu_playback);
    }

    public void showPlayback() {
        setPlayMode(ICameraP2P.PLAYMODE.PLAYBACK);
    }

    public void startRecordRefresh() {
        // Resets the text to 00:00 before showing it, so the previous recording's time is not
        // shown until updateRecordTime supplies a new value.
        text(R.id.tv_record_time).setText("00:00");
        text(R.id.tv_record_time).setVisibility(VISIBLE);
    }

    public void stopRecordRefresh() {
        text(R.id.tv_record_time).setVisibility(GONE);
    }

    public void updateRecordTime(String time) {
        text(R.id.tv_record_time).setText(time);
    }

    public void isSupportTemperature(boolean support) {
        text(R.id.tv_temperature).setVisibility(support ? VISIBLE : GONE);
    }

    public void showTemperature(String temperature) {
        text(R.id.tv_temperature).setText(temperature);
    }

    public void isSupportHumidity(boolean support) {
        text(R.id.tv_humidity).setVisibility(support ? VISIBLE : GONE);
    }

    public void showHumdity(String humidity) {
        text(R.id.tv_humidity).setText(humidity);
    }
}
