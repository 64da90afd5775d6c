/*
 * Robolectric tests for the SD-card playback screen, built on CameraScreens; the tests call its
 * open, click, idle, text, v and ruler helpers and read its controller and activity fields. Each
 * open writes a one-device cloud for "cam1" with its online flag, data points and recordings, the
 * recordings given as days-ago offsets with times. The tests then check the ruler time, loading
 * messages, calendar choice, playback controls, snapshot and recording, offline, sleeping and wake
 * states, SD card formatting and rotation.
 */
package com.tuya.smart.camera.newui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.camera.R;
import com.tuya.smart.uispecs.component.ProgressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CameraPlaybackActivtityTest extends CameraScreens<CameraPlaybackActivtity> {
    /**
     * Two 2-second recordings today, at 08:00:00 and 09:00:00.
     */
    private static final String TODAY = "{\"daysAgo\":0,\"from\":\"08:00:00\",\"to\":\"08:00:02\"},{\"daysAgo\":0,\"from\":\"09:00:00\",\"to\":\"09:00:02\"}";

    /** Opens the playback of "cam1" with the data points and records. */
    private void open(boolean online, String dps, String records, boolean connected) throws Exception {
        // formatSeconds 2 and the records array go into the camera block; connected is passed
        // straight on.
        open("{\"devices\":[{\"devId\":\"cam1\",\"isOnline\":" + online + ",\"dps\":{" + dps + "},\"productBean\":{\"category\":\"sp\"},"
                + "\"camera\":{\"formatSeconds\":2,\"records\":[" + records + "]}}]}", CameraPlaybackActivtity.class, new Intent(), connected);
    }

    private static String day(int daysAgo, String pattern) {
        // One day is 86400000 ms, so daysAgo 3 formats the moment 259200000 ms before now with the
        // given pattern.
        return time(System.currentTimeMillis() - daysAgo * 86400000L, pattern);
    }

    /** The calendar's day cell of that text. */
    private static View withText(View view, String text) {
        // Depth-first search for the first TextView whose text equals the given text exactly;
        // returns null when none matches.
        View found = view instanceof TextView && text.equals(((TextView) view).getText().toString()) ? view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = withText(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    private void positive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    @Test
    public void opensAndPlaysTodaysRecordsOnTheRuler() throws Exception {
        open(true, "\"sd_status\":1", TODAY, false);
        // Playback starts at the first recording; after three seconds it has moved to the second,
        // and after four more it reports the end.
        assertEquals(day(0, "yyyy-MM-dd 08:00:00"), ruler(R.id.camera_playback_time_bar, 0));
        idle(3000);
        assertEquals(day(0, "yyyy-MM-dd 09:00:00"), ruler(R.id.camera_playback_time_bar, 0));
        idle(4000);
        assertEquals("End of recordings", text(R.id.camera_loading_msg));
    }

    @Test
    public void calendarDayAndTodayLoadTheirRecords() throws Exception {
        open(true, "\"sd_status\":1", "{\"daysAgo\":3,\"from\":\"20:00:00\",\"to\":\"20:01:00\"}", false);
        assertEquals("No recordings on this day", text(R.id.camera_loading_msg));
        click(R.id.camera_playback_day, 0);
        // When three days ago falls in the previous month, the calendar is first moved back one
        // month so that day's cell exists.
        if (!day(3, "MM").equals(day(0, "MM"))) {
            ShadowDialog.getLatestDialog().findViewById(R.id.calendar_pre).performClick();
            idle(0);
        }
        // Day cells are matched by the unpadded day of month, pattern "d".
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), day(3, "d")).performClick();
        idle(0);
        assertEquals(day(3, "yyyy/MM/dd"), text(R.id.camera_playback_day));
        assertEquals(day(3, "yyyy-MM-dd 20:00:00"), ruler(R.id.camera_playback_time_bar, 0));
        click(R.id.camera_playback_day, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.calendar_today).performClick();
        idle(0);
        assertEquals(day(0, "yyyy/MM/dd"), text(R.id.camera_playback_day));
        assertEquals("No recordings on this day", text(R.id.camera_loading_msg));
    }

    @Test
    public void pauseResumeMuteAndSeekByTheRuler() throws Exception {
        open(true, "\"sd_status\":1", TODAY, false);
        click(R.id.camera_playback_play, 0);
        // Play starts selected, and each click toggles it.
        assertFalse(v(R.id.camera_playback_play).isSelected());
        click(R.id.camera_playback_play, 0);
        assertTrue(v(R.id.camera_playback_play).isSelected());
        boolean muted = v(R.id.camera_playback_mute).isSelected();
        click(R.id.camera_playback_mute, 0);
        assertEquals(!muted, v(R.id.camera_playback_mute).isSelected());
        assertEquals(day(0, "yyyy-MM-dd 09:00:00"), ruler(R.id.camera_playback_time_bar, -50));
    }

    @Test
    public void snapshotAndRecordWhichBlocksLeaving() throws Exception {
        open(true, "\"sd_status\":1", TODAY, false);
        click(R.id.camera_playback_snapshot, 0);
        assertEquals("Screenshot saved", text(R.id.camera_photo_tip));
        click(R.id.camera_playback_record, 0);
        assertTrue(v(R.id.camera_record_ly).isShown());
        // With recording on, back does not close the screen; confirming the dialog stops recording
        // and leaves the saved file's path as the thumbnail tag.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        positive();
        assertFalse(v(R.id.camera_record_ly).isShown());
        assertTrue(new java.io.File((String) v(R.id.camera_photo_thumbnail).getTag()).isFile());
    }

    @Test
    public void offlineSleepingAndWirelessWakeCameras() throws Exception {
        open(false, "\"sd_status\":1", TODAY, false);
        assertEquals("Device offline", text(R.id.camera_loading_msg));
        assertFalse(v(R.id.camera_playback_play).isEnabled());
        // The activity is reopened without destroying the previous one; a sleeping camera plays
        // once wake up is tapped, and one with wireless_awake false plays at once.
        open(true, "\"sd_status\":1,\"basic_private\":true", TODAY, false);
        click(R.id.tv_wake_up, 0);
        assertEquals(day(0, "yyyy-MM-dd 08:00:00"), ruler(R.id.camera_playback_time_bar, 0));
        open(true, "\"sd_status\":1,\"wireless_awake\":false", TODAY, false);
        assertEquals(day(0, "yyyy-MM-dd 08:00:00"), ruler(R.id.camera_playback_time_bar, 0));
    }

    @Test
    public void noSdCardAndFormattingToFullPercent() throws Exception {
        // sd_status 5 reports no card; sd_status 2 raises a format prompt.
        open(true, "\"sd_status\":5", TODAY, true);
        assertEquals("No SD card", text(R.id.camera_loading_msg));
        open(true, "\"sd_status\":2", TODAY, true);
        positive(); // the format starts; its percent is asked a second later
        idle(1000);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressView && progress.isShowing());
        // Three more seconds let the format reach its end, which closes the progress dialog and
        // shows a toast.
        idle(3000);
        assertFalse(progress.isShowing());
        assertEquals("SD card formatted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rotatingChangesTheLayout() throws Exception {
        open(true, "\"sd_status\":1", TODAY, false);
        Configuration land = new Configuration(activity.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // In landscape the time bar is hidden, and tapping the video hides the playback controller
        // as well.
        controller.configurationChange(land);
        assertFalse(v(R.id.camera_playback_time_bar).isShown());
        activity.videoViewClick();
        assertFalse(v(R.id.camera_playback_controller).isShown());
    }
}
