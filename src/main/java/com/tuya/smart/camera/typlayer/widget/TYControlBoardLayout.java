package com.tuya.smart.camera.typlayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.typlayer.model.PanelFuncEvent;
import com.tuya.smart.camera.typlayer.view.ITYCameraPanelView;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * The board of the panel's controls under the video: pan-tilt pad, record, live/playback and the calendar.
 * The pad and the calendar open on the screen; record and the mode go to the camera's presenter.
 */
public class TYControlBoardLayout extends LinearLayout implements View.OnClickListener {
    private ITYCameraPanelView mView;
    private String mDevId;

    public TYControlBoardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initControlBoardPresenter(Context context, ITYCameraPanelView view, String devId) {
        mView = view;
        mDevId = devId;
    }

    public void initWidget() {
        findViewById(R.id.tv_board_ptz).setOnClickListener(this);
        findViewById(R.id.tv_board_record).setOnClickListener(this);
        findViewById(R.id.tv_board_playback).setOnClickListener(this);
        findViewById(R.id.tv_board_calendar).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_board_ptz) {
            mView.showPTZDialog();
        } else if (v.getId() == R.id.tv_board_calendar) {
            mView.showCalander();
        } else {
            TuyaSdk.getEventBus().post(new PanelFuncEvent(mDevId, v.getId()));
        }
    }
}
