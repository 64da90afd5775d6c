/*
 * Robolectric tests of the camera panel activity, run against cloud JSON that defines six devices.
 * Each device sets up one state: a live camera with records and a pending firmware, an offline
 * camera, one with basic_private set, one with no dps, one with sd_status 2, and a doorbell with
 * chime_type '0'. setUp writes the JSON to a temp file before each test and points "tuya.cloud" at
 * it. open builds the panel for one devId, and tearDown destroys it and restores the property.
 * Tests advance the main looper by set times, so posted work and timers run when the test chooses.
 */
package com.tuya.smart.camera.typlayer.activity;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.activity.CameraSettingActivity;
import com.tuya.smart.camera.activity.SelectBellTypeActivity;
import com.tuya.smart.home.sdk.cloud.Cloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TYCameraPanelActivityTest {
    /**
     * Written with single quotes; setUp turns every single quote into a double quote, so no value
     * here can hold an apostrophe. Each record gives daysAgo and the from/to times of that day.
     * Today holds 00:00:10–00:00:50 and 00:01:00–00:01:02, and yesterday holds 01:00:00–01:10:00.
     */
    private static final String CLOUD = "{'user':{'uid':'u1'},'devices':["
            + "{'devId':'cam','name':'Cam','isOnline':true,'productBean':{'category':'sp'},'dps':{'ptz_control':'0','wifi_signal':'70',"
            + "'sd_status':1,'sensor_temperature':'21','sensor_humidity':'40'},'camera':{'clarity':2,'hardwareCapabilityCount':2,"
            + "'hardwareCapability':3,'records':[{'daysAgo':0,'from':'00:00:10','to':'00:00:50'},{'daysAgo':0,'from':'00:01:00','to':'00:01:02'},{'daysAgo':1,'from':'01:00:00','to':'01:10:00'}]}},"
            + "{'devId':'off','name':'Off','isOnline':false,'productBean':{'category':'sp'},'dps':{'sd_status':1}},"
            + "{'devId':'asleep','name':'Asleep','isOnline':true,'productBean':{'category':'sp'},'dps':{'basic_private':true,'sd_status':1}},"
            + "{'devId':'nosd','name':'NoSd','isOnline':true,'productBean':{'category':'sp'}},"
            + "{'devId':'fmt','name':'Fmt','isOnline':true,'productBean':{'category':'sp'},'dps':{'sd_status':2},"
            + "'camera':{'records':[{'daysAgo':0,'from':'00:00:10','to':'00:00:50'}]}},"
            + "{'devId':'bell','name':'Bell','isOnline':true,'productBean':{'category':'sp'},'dps':{'chime_type':'0'}}],"
            + "'firmwares':[{'devId':'cam','version':'2.0','upgradeStatus':1,'upgradeType':2,'desc':'Fixes'}]}";

    /**
     * Property as it stood before the test, put back by tearDown.
     */
    private final String cloud = System.getProperty("tuya.cloud");
    private ActivityController<TYCameraPanelActivity> controller;
    private TYCameraPanelActivity activity;

    @Before
    public void setUp() throws Exception {
        File file = File.createTempFile("cloud", ".json");
        // Turns the single-quoted text into valid JSON, then writes it as UTF-8 bytes.
        Files.write(file.toPath(), CLOUD.replace('\'', '"').getBytes("UTF-8"));
        System.setProperty("tuya.cloud", file.getAbsolutePath());
        Cloud.reset();
        // Granted for the whole test before any panel is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Assumes the test called open, since controller is otherwise null.
        controller.pause().stop().destroy();
        System.setProperty("tuya.cloud", cloud);
        Cloud.reset();
    }

    /**
     * setup() takes the activity through create, start and resume; idle(0) then runs the work it
     * posted.
     */
    private void open(String devId) {
        controller = Robolectric.buildActivity(TYCameraPanelActivity.class,
                new Intent().putExtra("extra_camera_uuid", devId)).setup();
        activity = controller.get();
        idle(0);
    }

    /**
     * Moves the main looper's clock ahead by ms and runs the tasks due by then.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(int id) {
        view(id).performClick();
        idle(0);
    }

    /**
     * AlertDialog places its message in the view android.R.id.message.
     */
    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Local date daysAgo days back, as yyyy-MM-dd. Calendar.add rolls the month, so daysAgo 1 on
     * the 1st of March gives the last day of February.
     */
    private static String day(int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return String.format(Locale.US, "%1$tY-%1$tm-%1$td", day);
    }

    @Test
    public void opensLiveWithSignalSensorsAndForcedUpgrade() {
        open("cam");
        assertEquals("Cam", text(R.id.tv_title));
        assertEquals(View.GONE, view(R.id.lv_video_loading).getVisibility());
        assertEquals("SD", text(R.id.tv_quality));
        assertEquals("Signal  70%", text(R.id.tv_wifi_signal));
        assertEquals("21℃", text(R.id.tv_temperature));
        assertEquals("40%", text(R.id.tv_humidity));
        assertEquals(View.VISIBLE, view(R.id.iv_camera_mute_preview_screen).getVisibility());
        // The upgrade prompt is the latest dialog, and its negative button is hidden.
        AlertDialog upgrade = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(upgrade.isShowing());
        assertEquals(View.GONE, upgrade.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void offlineAndAsleepShowErrorsWithRefreshOnlyForAsleep() {
        open("off");
        assertEquals("Device offline", text(R.id.tv_loading_error));
        assertEquals(View.GONE, view(R.id.tv_loading_refresh).getVisibility());
        assertEquals(View.GONE, view(R.id.iv_camera_mute_preview_screen).getVisibility());
        // Closes the first panel by hand, because tearDown only closes the one left in controller.
        controller.pause().stop().destroy();
        open("asleep");
        assertEquals("Connection failed", text(R.id.tv_loading_error));
        // Clearing basic_private in the loaded cloud data before the refresh lets the retry
        // connect, so the loading view goes away.
        Cloud.find("devices", "devId", "asleep").getJSONObject("dps").put("basic_private", false);
        click(R.id.tv_loading_refresh);
        assertEquals(View.GONE, view(R.id.lv_video_loading).getVisibility());
    }

    @Test
    public void doorbellWithoutChimeOpensBellType() {
        open("bell");
        // Opening a doorbell whose chime_type is '0' at once starts the bell type screen for the
        // same devId.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectBellTypeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("bell", next.getStringExtra("extra_camera_uuid"));
    }

    @Test
    public void liveControlsClarityMuteTalkPtzAndFullScreen() {
        open("cam");
        click(R.id.tv_quality);
        assertEquals("HD", text(R.id.tv_quality));
        // Reads the state first, so the check holds whether or not the panel starts muted.
        boolean muted = view(R.id.iv_camera_mute_preview_screen).isSelected();
        click(R.id.iv_camera_mute_preview_screen);
        assertEquals(!muted, view(R.id.iv_camera_mute_preview_screen).isSelected());
        click(R.id.iv_camera_speak_screen);
        assertTrue(view(R.id.iv_camera_speak_screen).isSelected());
        click(R.id.tv_board_ptz);
        assertEquals(View.VISIBLE, view(R.id.camera_ptz_window).getVisibility());
        View pad = view(R.id.ptz_control_view);
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, pad.getHeight() / 2f, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, pad.getHeight() / 2f, 0));
        assertEquals("[{\"ptz_control\":\"6\"}, {\"ptz_stop\":true}]", Cloud.received("dps/cam").toString());
        click(R.id.iv_full_screen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // Asking for landscape does not rotate the test device, so the test switches the
        // qualifiers and sends the configuration change itself.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(View.GONE, view(R.id.action_bar_layout).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.iv_camera_mute_playback_screen).getVisibility());
        // Back in full screen asks for portrait instead of leaving, and the test again rotates the
        // device to match.
        click(R.id.iv_camera_back);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(View.VISIBLE, view(R.id.action_bar_layout).getVisibility());
    }

    @Test
    public void recordCountsTimeAndSettingsAsksToStopItFirst() {
        open("cam");
        click(R.id.tv_board_record);
        assertEquals(View.VISIBLE, view(R.id.tv_record_time).getVisibility());
        // After 2.5 s of looper time the counter shows 00:02, so partial seconds are dropped.
        idle(2500);
        assertEquals("00:02", text(R.id.tv_record_time));
        // While recording, the settings button asks first. Confirming stops the recording and
        // saves it, and the next tap then opens settings.
        click(R.id.camera_menu_more);
        AlertDialog stop = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Recording is in progress. Stop recording?", message(stop));
        stop.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(View.GONE, view(R.id.tv_record_time).getVisibility());
        assertEquals("Video saved", ShadowToast.getTextOfLatestToast());
        click(R.id.camera_menu_more);
        assertEquals(CameraSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playbackRulerDaysCalendarSeekAndPause() {
        open("cam");
        click(R.id.tv_board_playback);
        assertEquals(day(0), text(R.id.tv_title));
        assertEquals(View.VISIBLE, view(R.id.camera_timebar).getVisibility());
        // Playback starts playing by itself, and each tap on the play button flips it.
        assertTrue(view(R.id.iv_camera_play_screen).isSelected());
        click(R.id.iv_camera_play_screen);
        assertFalse(view(R.id.iv_camera_play_screen).isSelected());
        click(R.id.iv_camera_play_screen);
        assertTrue(view(R.id.iv_camera_play_screen).isSelected());

        View ruler = view(R.id.camera_timebar);
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Drags left by two 360ths of the ruler width. While the finger is down, the label must
        // read a time from 00:00:20 to 00:00:30.
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100 - ruler.getWidth() / 360f * 2, 10, 0));
        assertEquals(View.VISIBLE, view(R.id.tv_ruler_time).getVisibility());
        assertTrue(text(R.id.tv_ruler_time).matches("00:00:(2\\d|30)"));
        // Lifting the finger hides the label, and playback keeps playing.
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 10, 0));
        idle(0);
        assertEquals(View.GONE, view(R.id.tv_ruler_time).getVisibility());
        assertTrue(view(R.id.iv_camera_play_screen).isSelected());

        // Each tap steps one day back. Yesterday has a record, but two days ago has none, which
        // shows the error and hides the ruler.
        click(R.id.iv_title_left);
        assertEquals(day(1), text(R.id.tv_title));
        click(R.id.iv_title_left);
        assertEquals("No recordings on this day", text(R.id.tv_loading_error));
        assertEquals(View.GONE, view(R.id.camera_timebar).getVisibility());

        click(R.id.tv_board_calendar);
        android.app.Dialog calendar = ShadowDialog.getLatestDialog();
        assertTrue(calendar.isShowing());
        calendar.findViewById(R.id.calendar_pre).performClick();
        idle(0);
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, -1);
        // getCurMonth counts from 1 and Calendar.MONTH from 0, hence the +1. A test run in January
        // steps back to December, where MONTH is 11 and getCurMonth must be 12.
        assertTrue(activity.getCalendManager().getCurMonth() == month.get(Calendar.MONTH) + 1);
    }

    @Test
    public void playbackFollowsTheFramesPlaysTheNextPieceThenEnds() {
        open("cam");
        click(R.id.tv_board_playback);
        View ruler = view(R.id.camera_timebar);
        // Left edge of the first rectangle the ruler draws; -1 means none has been drawn yet.
        float[] left = {-1};
        // The Canvas subclass records calls instead of painting, and only the first drawRect is
        // kept.
        ruler.draw(new Canvas() {
            @Override
            public void drawRect(float l, float t, float r, float b, Paint paint) {
                left[0] = left[0] == -1 ? l : left[0];
            }
        });
        // Allows 0.01 px of rounding against half the ruler width.
        assertEquals("the first piece starts at the middle", ruler.getWidth() / 2f, left[0], 0.01f);
        // The waits step through today's two pieces. After 3 s the ruler reads 00:00:12, inside
        // the first piece. 41 s more runs past its 00:00:50 end into the piece that starts at
        // 00:01:00, and reads 00:01:01. 3 s more runs past that piece's 00:01:02 end, and with no
        // later piece, playback ends.
        idle(3000);
        assertEquals(day(0) + " 00:00:12", view(R.id.camera_timebar).getContentDescription());
        idle(41000);
        assertEquals(day(0) + " 00:01:01", view(R.id.camera_timebar).getContentDescription());
        idle(3000);
        assertEquals("End of recordings", text(R.id.tv_loading_error));
        assertFalse(view(R.id.iv_camera_play_screen).isSelected());
    }

    @Test
    public void playbackQueryFailingShowsOfflineOrConnectionFailed() {
        // Playback on the offline device reports it as offline, while the basic_private device
        // reports a failed connection.
        open("off");
        click(R.id.tv_board_playback);
        assertEquals("Device offline", text(R.id.tv_loading_error));
        controller.pause().stop().destroy();
        open("asleep");
        click(R.id.tv_board_playback);
        assertEquals("Connection failed", text(R.id.tv_loading_error));
    }

    @Test
    public void playbackWithoutSdCardShowsIt() {
        // The "nosd" device has no dps at all, so it has no sd_status.
        open("nosd");
        click(R.id.tv_board_playback);
        assertEquals("The SD card is not usable", text(R.id.tv_loading_error));
        assertEquals(View.GONE, view(R.id.camera_timebar).getVisibility());
        // Rotating to landscape and back while the error shows must still leave the action bar
        // visible in portrait.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(View.VISIBLE, view(R.id.action_bar_layout).getVisibility());
    }

    @Test
    public void abnormalSdCardIsFormattedThenHasNoRecords() {
        // sd_status 2 leads playback to offer a format.
        open("fmt");
        click(R.id.tv_board_playback);
        AlertDialog format = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("The SD card is abnormal. Format it?", message(format));
        format.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        // The first dp sent to the device after the format is confirmed is sd_format true.
        assertEquals("{\"sd_format\":true}", Cloud.received("dps/fmt").get(0).toString());
        assertEquals("No recordings on this day", text(R.id.tv_loading_error));
    }
}
