package com.tuya.smart.camera.newui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.TuyaSmartCamera;
import com.tuya.smart.home.sdk.cloud.Cloud;
import com.tuya.smart.uispecs.component.ProgressView;

import org.junit.After;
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
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraPlaybackActivtityTest {
    private static final String CLOUD = System.getProperty("tuya.cloud");
    private static final String TODAY = "{\"daysAgo\":0,\"from\":\"08:00:00\",\"to\":\"08:00:02\"},{\"daysAgo\":0,\"from\":\"09:00:00\",\"to\":\"09:00:02\"}";
    private ActivityController<CameraPlaybackActivtity> controller;
    private CameraPlaybackActivtity activity;

    /** Opens the playback of camera "cam1" with the given data points and records; connected first when asked. */
    private void open(boolean online, String dps, String records, boolean connected) throws Exception {
        File file = File.createTempFile("cloud", ".json");
        Files.write(file.toPath(), ("{\"devices\":[{\"devId\":\"cam1\",\"name\":\"Porch\",\"productId\":\"pCam\",\"isOnline\":" + online
                + ",\"dps\":{" + dps + "},\"productBean\":{\"category\":\"sp\"},\"camera\":{\"formatSeconds\":2,\"records\":[" + records + "]}}]}").getBytes());
        System.setProperty("tuya.cloud", file.getPath());
        Cloud.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (connected) {
            TuyaSmartCamera.of("cam1").connect(null);
        }
        controller = Robolectric.buildActivity(CameraPlaybackActivtity.class, new Intent().putExtra("extra_camera_uuid", "cam1")).setup();
        activity = controller.get();
        idle(0);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    private String message() {
        return ((TextView) activity.findViewById(R.id.camera_loading_msg)).getText().toString();
    }

    private String ruler() {
        return activity.findViewById(R.id.camera_playback_time_bar).getContentDescription().toString();
    }

    private static String day(int daysAgo, String pattern) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return new SimpleDateFormat(pattern, Locale.US).format(day.getTime());
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        System.setProperty("tuya.cloud", CLOUD);
        Cloud.reset();
    }

    @Test
    public void opensAndPlaysTodaysRecordsOnTheRuler() throws Exception {
        open(true, "\"sd_status\":1", TODAY, false);
        assertEquals(day(0, "yyyy/MM/dd"), ((TextView) activity.findViewById(R.id.camera_playback_day)).getText().toString());
        assertEquals(day(0, "yyyy-MM-dd") + " 08:00:00", ruler());
        assertFalse(activity.findViewById(R.id.camera_loading_img).isShown());
        assertTrue(activity.findViewById(R.id.camera_playback_play).isSelected());
        idle(3000);
        assertEquals(day(0, "yyyy-MM-dd") + " 09:00:00", ruler());
        idle(4000);
        assertEquals("End of recordings", message());
        assertFalse(activity.findViewById(R.id.camera_playback_play).isSelected());
    }

    @Test
    public void calendarDayAndTodayLoadTheirRecords() throws Exception {
        open(true, "\"sd_status\":1", "{\"daysAgo\":3,\"from\":\"20:00:00\",\"to\":\"20:01:00\"}", false);
        assertEquals("No recordings on this day", message());
        click(R.id.camera_playback_day);
        if (!day(3, "MM").equals(day(0, "MM"))) {
            ShadowDialog.getLatestDialog().findViewById(R.id.calendar_pre).performClick();
            idle(0);
        }
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), day(3, "d")).performClick();
        idle(0);
        assertEquals(day(3, "yyyy/MM/dd"), ((TextView) activity.findViewById(R.id.camera_playback_day)).getText().toString());
        assertEquals(day(3, "yyyy-MM-dd") + " 20:00:00", ruler());
        click(R.id.camera_playback_day);
        ShadowDialog.getLatestDialog().findViewById(R.id.calendar_today).performClick();
        idle(0);
        assertEquals(day(0, "yyyy/MM/dd"), ((TextView) activity.findViewById(R.id.camera_playback_day)).getText().toString());
        assertEquals("No recordings on this day", message());
    }

    @Test
    public void pauseResumeMuteAndSeekByTheRuler() throws Exception {
        open(true, "\"sd_status\":1", TODAY, false);
        click(R.id.camera_playback_play);
        assertFalse(activity.findViewById(R.id.camera_playback_play).isSelected());
        click(R.id.camera_playback_play);
        assertTrue(activity.findViewById(R.id.camera_playback_play).isSelected());
        boolean muted = activity.findViewById(R.id.camera_playback_mute).isSelected();
        click(R.id.camera_playback_mute);
        assertEquals(!muted, activity.findViewById(R.id.camera_playback_mute).isSelected());
        View ruler = activity.findViewById(R.id.camera_playback_time_bar);
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 5, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 5, 0));
        idle(0);
        assertEquals(day(0, "yyyy-MM-dd") + " 09:00:00", ruler());
    }

    @Test
    public void snapshotAndRecordWhichBlocksLeaving() throws Exception {
        open(true, "\"sd_status\":1", TODAY, false);
        click(R.id.camera_playback_snapshot);
        assertTrue(new File((String) activity.findViewById(R.id.camera_photo_thumbnail).getTag()).isFile());
        click(R.id.camera_playback_record);
        assertTrue(activity.findViewById(R.id.camera_record_ly).isShown());
        assertFalse(activity.findViewById(R.id.camera_playback_play).isEnabled());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(activity.findViewById(R.id.camera_record_ly).isShown());
        assertEquals("Video saved", ((TextView) activity.findViewById(R.id.camera_photo_tip)).getText().toString());
        assertTrue(new File((String) activity.findViewById(R.id.camera_photo_thumbnail).getTag()).isFile());
    }

    @Test
    public void offlineSleepingAndWirelessWakeCameras() throws Exception {
        open(false, "\"sd_status\":1", TODAY, false);
        assertEquals("Device offline", message());
        assertFalse(activity.findViewById(R.id.camera_playback_play).isEnabled());
        controller.pause().stop().destroy();
        open(true, "\"sd_status\":1,\"basic_private\":true", TODAY, false);
        assertTrue(activity.findViewById(R.id.tv_wake_up).isShown());
        click(R.id.tv_wake_up);
        assertEquals(day(0, "yyyy-MM-dd") + " 08:00:00", ruler());
        controller.pause().stop().destroy();
        open(true, "\"sd_status\":1,\"wireless_awake\":false", TODAY, false);
        assertEquals(day(0, "yyyy-MM-dd") + " 08:00:00", ruler());
        assertEquals(true, Cloud.received("dps/cam1").get(0).equals(com.alibaba.fastjson.JSON.parseObject("{\"wireless_awake\":true}")));
    }

    @Test
    public void noSdCardAndFormattingToFullPercent() throws Exception {
        open(true, "\"sd_status\":5", TODAY, true);
        assertEquals("No SD card", message());
        controller.pause().stop().destroy();
        open(true, "\"sd_status\":2", TODAY, true);
        assertEquals("The SD card is not usable", message());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        idle(1000);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressView && progress.isShowing());
        idle(3000);
        assertFalse(progress.isShowing());
        assertEquals("SD card formatted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, TuyaSmartCamera.of("cam1").getSdStatus());
    }

    @Test
    public void rotatingChangesTheLayout() throws Exception {
        open(true, "\"sd_status\":1", TODAY, false);
        Configuration land = new Configuration(activity.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(land);
        assertFalse(activity.findViewById(R.id.camera_playback_time_bar).isShown());
        assertTrue(activity.findViewById(R.id.camera_playback_controller).isShown());
        activity.videoViewClick();
        assertFalse(activity.findViewById(R.id.camera_playback_controller).isShown());
    }
}
