// Stand-in for the wkvideoplayer library's player (not served): Android's VideoView with a
// MediaController bar that tells the page about full-screen switches, closing and the end of play.
package com.android.tedcoder.wkvideoplayer.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

public class SuperVideoPlayer extends FrameLayout {
    public interface VideoPlayCallbackImpl {
        void onCloseVideo();

        void onSwitchPageType();

        void onPlayFinish();
    }

    private static final int CONTROLLER_SHOW_MS = 3000;
    private final VideoView mVideoView;
    private final MediaController mController;
    private VideoPlayCallbackImpl mCallback;
    private boolean mAutoHideController = true;

    public SuperVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mController = new MediaController(context);
        addView(mController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mVideoView.setOnCompletionListener(mp -> {
            mController.setPlaying(false);
            mCallback.onPlayFinish();
        });
        mController.mPlay.setOnClickListener(v -> {
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
            } else {
                mVideoView.start();
            }
            mController.setPlaying(mVideoView.isPlaying());
        });
        mController.mExpand.setOnClickListener(v -> mCallback.onSwitchPageType());
        mController.mClose.setOnClickListener(v -> mCallback.onCloseVideo());
    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
        mCallback = callback;
    }

    public void setAutoHideController(boolean autoHide) {
        mAutoHideController = autoHide;
    }

    public void loadAndPlay(Uri uri, int seekTime) {
        mVideoView.setVideoURI(uri);
        mVideoView.seekTo(seekTime);
        mVideoView.start();
        mController.setPlaying(true);
        mController.setVisibility(VISIBLE);
        if (mAutoHideController) {
            postDelayed(() -> mController.setVisibility(GONE), CONTROLLER_SHOW_MS);
        }
    }

    public void close() {
        mVideoView.stopPlayback();
        mController.setPlaying(false);
    }

    public void setPageType(MediaController.PageType type) {
        mController.setPageType(type);
    }
}
