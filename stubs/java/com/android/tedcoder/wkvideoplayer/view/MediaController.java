// Stand-in for the wkvideoplayer library's controller bar (not served): play/pause, full-screen switch
// and close buttons; the page type says whether the player fills the screen.
package com.android.tedcoder.wkvideoplayer.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tuya.smart.R;

public class MediaController extends LinearLayout {
    public enum PageType { EXPAND, SHRINK }

    final ImageView mPlay;
    final ImageView mExpand;
    final ImageView mClose;

    public MediaController(Context context) {
        super(context);
        mPlay = button(R.id.wk_video_play);
        mExpand = button(R.id.wk_video_expand);
        mClose = button(R.id.wk_video_close);
        mClose.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        mClose.setContentDescription("close");
        setPlaying(false);
        setPageType(PageType.SHRINK);
    }

    private ImageView button(int id) {
        ImageView button = new ImageView(getContext());
        button.setId(id);
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    void setPlaying(boolean playing) {
        mPlay.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        mPlay.setContentDescription(playing ? "pause" : "play");
    }

    void setPageType(PageType type) {
        mExpand.setImageResource(type == PageType.EXPAND ? android.R.drawable.ic_menu_revert : android.R.drawable.ic_menu_crop);
        mExpand.setContentDescription(type == PageType.EXPAND ? "shrink" : "expand");
    }
}
