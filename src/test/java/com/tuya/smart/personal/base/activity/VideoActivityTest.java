/*
 * Robolectric tests of the media viewer activity. It is started through
 * VideoActivity.getVideoActivity with either one URL or a JSON list of picture URLs, plus a
 * MediaType that picks which views show. The tests build it through open, then check the views
 * that are shown, their layout sizes, the requested orientation, window flags and the video state
 * that ShadowVideoView reports. Rotation is driven by switching qualifiers and sending
 * configuration changes through the controller that open returns.
 */
package com.tuya.smart.personal.base.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.VideoView;

import com.tuya.smart.R;
import com.tuya.smart.personal.base.bean.MediaType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import unnamed.ScreenUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    /**
     * Returns the controller rather than the activity, so a test can send configuration changes to
     * it.
     */
    private static ActivityController<VideoActivity> open(String url, MediaType type) {
        Intent intent = VideoActivity.getVideoActivity(url, type, RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(VideoActivity.class, intent).setup();
    }

    private static boolean shown(VideoActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void pictureIsShownAlone() {
        VideoActivity activity = open("file:///sdcard/a.png", MediaType.PIC).get();
        assertTrue(shown(activity, R.id.iv_pic));
        assertFalse(shown(activity, R.id.video_player_item_1) || shown(activity, R.id.play_btn) || shown(activity, R.id.ll_pics));
        // A single picture is as wide as the screen.
        assertEquals(ScreenUtils.getScreenWidth(activity), activity.findViewById(R.id.iv_pic).getLayoutParams().width);
    }

    @Test
    public void videoPlaysSwitchesToFullScreenAndBackAndCloses() {
        VideoActivity activity = open("file:///sdcard/clip.mp4", MediaType.VIDEO).get();
        // The VideoView is the first child of the player container.
        VideoView video = (VideoView) ((android.view.ViewGroup) activity.findViewById(R.id.video_player_item_1)).getChildAt(0);
        assertEquals("file:///sdcard/clip.mp4", shadowOf(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        assertFalse(shown(activity, R.id.play_btn));
        activity.findViewById(R.id.wk_video_expand).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // Back in full screen only returns to portrait. Only a later back, after the close and
        // replay, finishes the activity.
        activity.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(activity.isFinishing());
        // Closing stops the video, hides the player and shows the play button, which then starts
        // the video again.
        activity.findViewById(R.id.wk_video_close).performClick();
        assertEquals(ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());
        assertTrue(shown(activity, R.id.play_btn) && !shown(activity, R.id.video_player_item_1));
        activity.findViewById(R.id.play_btn).performClick();
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rotatingFillsTheScreenAndBack() {
        ActivityController<VideoActivity> controller = open("file:///sdcard/clip.mp4", MediaType.VIDEO);
        VideoActivity activity = controller.get();
        View player = activity.findViewById(R.id.video_player_item_1);
        RuntimeEnvironment.setQualifiers("+land");
        // configurationChange receives a copy of the configuration as it stands after the
        // qualifier change.
        controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
        int flags = activity.getWindow().getAttributes().flags;
        // Landscape sets FLAG_FULLSCREEN and stretches the player to the screen height. Portrait
        // clears the flag and sets the player back to 200 dp.
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(ScreenUtils.getScreenHeight(activity), player.getLayoutParams().height);
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(ScreenUtils.dipToPx(activity, 200f), player.getLayoutParams().height);
    }

    @Test
    public void picturesOpenAtTheSelectedOneAndAnEmptyListCloses() {
        // selectIndex counts from 0, so index 1 is the second of two pictures: the pager opens on
        // item 1 and the indicator reads "2/2".
        VideoActivity activity = open("{\"urls\": [\"file:///sdcard/a.png\", \"file:///sdcard/b.png\"], \"selectIndex\": 1}", MediaType.PICS).get();
        assertTrue(shown(activity, R.id.ll_pics) && !shown(activity, R.id.iv_pic));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("2/2", activity.findViewById(R.id.indicator).getContentDescription());
        // An empty urls list makes the activity finish straight after setup.
        assertTrue(open("{\"urls\": []}", MediaType.PICS).get().isFinishing());
    }
}
