/*
 * Shows, hides, enables and selects the controls laid over the video, all by id, and passes
 * listeners, record pieces and the play time on to the TimebarView ruler. The five ids in BUTTONS
 * share one click listener and one enabled state, so the listener tells them apart by the clicked
 * view's id. The normal-screen methods (showQuality, showDirect, showPlayBack, showScreenOrigin)
 * and the full-screen ones (updateView, setScreenFull) each change only the views they name, so
 * which controls are visible after a switch depends on the order of calls. There are two mute
 * buttons, one per screen mode, and the mute loading methods disable and enable both together.
 */
package com.tuya.smart.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.bean.TimePieceBean;
import com.tuya.smart.camera.widget.ruler.TimebarView;

import java.util.List;

/**
 * The controls over the video: clarity, mute, talk, play/pause and the playback ruler, in normal and full screen.
 */
public class CameraScreenOperateLayout extends RelativeLayout {
    /**
     * These are the buttons that setmOnClickListener and setButtonClickState act on together. The
     * ruler is not among them, so it keeps its own listener and is not disabled with them.
     */
    private static final int[] BUTTONS = {R.id.tv_quality, R.id.iv_camera_mute_preview_screen, R.id.iv_camera_mute_playback_screen,
            R.id.iv_camera_speak_screen, R.id.iv_camera_play_screen};
    private int hardwareCapabilityCount;
    private int hardwareCapability;
    private boolean changeOrientation;

    public CameraScreenOperateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every visibility toggle goes through here, and GONE rather than INVISIBLE means hidden
     * controls give up their space in the RelativeLayout.
     */
    private void show(int id, boolean visible) {
        findViewById(id).setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * The ruler is looked up on each call, so its methods work only once the inflated layout
     * contains camera_timebar.
     */
    private TimebarView ruler() {
        return (TimebarView) findViewById(R.id.camera_timebar);
    }

    public void setmOnClickListener(View.OnClickListener listener) {
        for (int id : BUTTONS) {
            findViewById(id).setOnClickListener(listener);
        }
    }

    public void setOnRuleMoveListener(TimebarView.OnBarMoveListener listener) {
        ruler().setOnBarMoveListener(listener);
    }

    /**
     * Enables or disables all five BUTTONS at once; their selected states and the ruler are left
     * as they are.
     */
    public void setButtonClickState(boolean enable) {
        for (int id : BUTTONS) {
            findViewById(id).setEnabled(enable);
        }
    }

    public void setHardwarCapability(int count, int capability) {
        hardwareCapabilityCount = count;
        hardwareCapability = capability;
    }

    public void setChangeOrientation(boolean changeOrientation) {
        this.changeOrientation = changeOrientation;
    }

    /** The full-screen mute. */
    public void updateMuteStatus(boolean mute, boolean uiUpdate) {
        // Sets the selected state of the full-screen mute button only; the normal-screen mute is
        // set through setMutePreviewImageSelected.
        findViewById(R.id.iv_camera_mute_playback_screen).setSelected(mute);
    }

    public void setMutePreviewImageSelected(boolean mute) {
        findViewById(R.id.iv_camera_mute_preview_screen).setSelected(mute);
    }

    /**
     * Disables both mute buttons, not just the preview one, so neither screen mode accepts a tap
     * until mutePreviewShowImageView enables them again.
     */
    public void mutePreviewShowLoading() {
        findViewById(R.id.iv_camera_mute_preview_screen).setEnabled(false);
        findViewById(R.id.iv_camera_mute_playback_screen).setEnabled(false);
    }

    public void mutePreviewShowImageView() {
        findViewById(R.id.iv_camera_mute_preview_screen).setEnabled(true);
        findViewById(R.id.iv_camera_mute_playback_screen).setEnabled(true);
    }

    public void showMutePreview() {
        show(R.id.iv_camera_mute_preview_screen, true);
    }

    /**
     * Hides both mute buttons. showMutePreview brings back only the normal-screen one, and
     * updateView brings back only the full-screen one.
     */
    public void removeMutePreview() {
        show(R.id.iv_camera_mute_preview_screen, false);
        show(R.id.iv_camera_mute_playback_screen, false);
    }

    /**
     * The loading methods change only the enabled state; the label itself changes only through
     * setQualityText.
     */
    public void qualityShowLoading() {
        findViewById(R.id.tv_quality).setEnabled(false);
    }

    public void setQualityText(String text) {
        ((TextView) findViewById(R.id.tv_quality)).setText(text);
    }

    public void showQualityText() {
        findViewById(R.id.tv_quality).setEnabled(true);
    }

    public void qualitySetBackgroundRes(int resId) {
        findViewById(R.id.tv_quality).setBackgroundResource(resId);
    }

    /** Clarity and talk: the live controls of the normal screen. */
    public void showQuality() {
        show(R.id.tv_quality, true);
        show(R.id.iv_camera_speak_screen, true);
    }

    public void removeQuality() {
        show(R.id.tv_quality, false);
        show(R.id.iv_camera_speak_screen, false);
    }

    public void setTalkBackStatusFullScreen(boolean talking) {
        findViewById(R.id.iv_camera_speak_screen).setSelected(talking);
    }

    /** Live in the normal screen. */
    public void showDirect() {
        // Hides play/pause and the ruler for live view; clarity and talk are shown separately
        // through showQuality.
        show(R.id.iv_camera_play_screen, false);
        show(R.id.camera_timebar, false);
    }

    /** Playback in the normal screen. */
    public void showPlayBack() {
        show(R.id.iv_camera_play_screen, true);
    }

    public void showScreenOrigin() {
        show(R.id.iv_camera_mute_playback_screen, false);
        show(R.id.iv_camera_mute_preview_screen, true);
    }

    /** Full screen: talk for live, play/pause for playback, and the full-screen mute. */
    public void updateView(boolean live) {
        // Swaps the normal-screen mute for the full-screen one, and showScreenOrigin swaps them
        // back. For example, updateView(false) shows play/pause and hides talk.
        show(R.id.iv_camera_mute_preview_screen, false);
        show(R.id.iv_camera_mute_playback_screen, true);
        show(R.id.iv_camera_speak_screen, live);
        show(R.id.iv_camera_play_screen, !live);
    }

    /** Full screen: the ruler for playback. */
    public void setScreenFull(boolean playback) {
        // Touches only the ruler and leaves the other controls as updateView set them.
        show(R.id.camera_timebar, playback);
    }

    public void showRuler() {
        show(R.id.camera_timebar, true);
    }

    public void removeRuler() {
        show(R.id.camera_timebar, false);
    }

    public void rulerSet() {
        // Only asks the ruler to redraw and does not change its data.
        ruler().invalidate();
    }

    public void updateRulerView(List<TimePieceBean> pieces) {
        ruler().setRecordDataExistTimeClipsList(pieces);
    }

    public void updateCurrentRulerViewScale(long playTime) {
        // The value goes straight to setCurrentTimeInMillisecond, so it must be in milliseconds.
        ruler().setCurrentTimeInMillisecond(playTime);
    }

    public void updatePlayStatus(boolean playing) {
        // The selected state marks the play/pause button as playing.
        findViewById(R.id.iv_camera_play_screen).setSelected(playing);
    }
}
