package com.tuya.smart.camera.newui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.TuyaSmartCamera;
import com.tuya.smart.home.sdk.cloud.Cloud;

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
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraCloudActivityTest {
    private static final String CLOUD = System.getProperty("tuya.cloud");
    /** Noon (UTC) of 2026-12-08, then noon and half past twelve of 2026-12-10. */
    private static final int A = 1796731200, B = 1796904000, C = 1796905800;
    private static final String RANGES = "[{\"startTime\":" + A + ",\"endTime\":" + (A + 60) + "},{\"startTime\":" + B + ",\"endTime\":"
            + (B + 30) + "},{\"startTime\":" + C + ",\"endTime\":" + (C + 30) + "}]";
    private ActivityController<CameraCloudActivity> controller;
    private CameraCloudActivity activity;

    /** Opens the cloud storage of "cam1" with the given cloud-storage entry (none when null). */
    private void open(String storage, int startTime) throws Exception {
        File file = File.createTempFile("cloud", ".json");
        Files.write(file.toPath(), ("{\"devices\":[{\"devId\":\"cam1\",\"name\":\"Porch\",\"uuid\":\"u1\",\"isOnline\":true,"
                + "\"productBean\":{\"category\":\"sp\"}}],\"cloudStorage\":[" + (storage == null ? "" : "{\"devId\":\"cam1\",\"uuid\":\"u1\","
                + storage + "}") + "]}").getBytes());
        System.setProperty("tuya.cloud", file.getPath());
        Cloud.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(CameraCloudActivity.class,
                CameraCloudActivity.gotoCameraCloudActivity("cam1", startTime, RuntimeEnvironment.getApplication())).setup();
        activity = controller.get();
        waitFor(() -> !"Loading video…".equals(message()) || count(R.id.rv_day_list) > 0);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets the worker threads answer, then the delayed auto-clicks run. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(0);
        }
        idle(210);
    }

    private int count(int list) {
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    private String message() {
        return ((TextView) activity.findViewById(R.id.camera_loading_msg)).getText().toString();
    }

    private String ruler() {
        return activity.findViewById(R.id.camera_cloud_time_bar).getContentDescription().toString();
    }

    private static String time(long second) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(second * 1000));
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        System.setProperty("tuya.cloud", CLOUD);
        Cloud.reset();
    }

    @Test
    public void opensTheLastDayAndPlaysTheRangeAtTheStartTime() throws Exception {
        open("\"servedStatus\":\"running\",\"encryptKey\":\"k\",\"authority\":{\"a\":1},\"ranges\":" + RANGES, C);
        assertEquals(2, count(R.id.rv_day_list));
        waitFor(() -> count(R.id.rv_cloud_record_list) > 0);
        assertEquals(2, count(R.id.rv_cloud_record_list));
        assertEquals(time(C), ruler());
        assertFalse(activity.findViewById(R.id.camera_cloud_loading_img).isShown());
        idle(2000);
        assertEquals(time(C + 1), ruler());
    }

    @Test
    public void dayRangeRulerPauseResumeAndMute() throws Exception {
        open("\"servedStatus\":\"running\",\"encryptKey\":\"k\",\"authority\":{\"a\":1},\"ranges\":" + RANGES, -1);
        waitFor(() -> count(R.id.rv_cloud_record_list) == 2);
        ((RecyclerView) activity.findViewById(R.id.rv_day_list)).getChildAt(0).performClick();
        waitFor(() -> count(R.id.rv_cloud_record_list) == 1);
        ((RecyclerView) activity.findViewById(R.id.rv_cloud_record_list)).getChildAt(0).performClick();
        idle(0);
        assertEquals(time(A), ruler());
        View ruler = activity.findViewById(R.id.camera_cloud_time_bar);
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 5, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 99, 5, 0));
        idle(0);
        assertEquals(time(A + 30), ruler());
        click(R.id.iv_cloud_play);
        assertFalse(activity.findViewById(R.id.iv_cloud_snapshot).isEnabled());
        idle(600); // clicks of one button are taken at most once in 500 ms
        click(R.id.iv_cloud_play);
        assertTrue(activity.findViewById(R.id.iv_cloud_snapshot).isEnabled());
        boolean mute = TuyaSmartCamera.of("cam1").isMute();
        click(R.id.iv_camera_cloud_mute);
        assertEquals(!mute, TuyaSmartCamera.of("cam1").isMute());
    }

    @Test
    public void snapshotAndRecordWhichBlocksChoosingARange() throws Exception {
        open("\"servedStatus\":\"running\",\"encryptKey\":\"k\",\"authority\":{\"a\":1},\"ranges\":" + RANGES, B);
        waitFor(() -> count(R.id.rv_cloud_record_list) > 0);
        click(R.id.iv_cloud_snapshot);
        assertEquals("Screenshot saved", ((TextView) activity.findViewById(R.id.camera_photo_tip)).getText().toString());
        click(R.id.iv_cloud_record);
        assertTrue(activity.findViewById(R.id.camera_record_ly).isShown());
        ((RecyclerView) activity.findViewById(R.id.rv_cloud_record_list)).getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(activity.findViewById(R.id.camera_record_ly).isShown());
        assertEquals("Video saved", ((TextView) activity.findViewById(R.id.camera_photo_tip)).getText().toString());
        assertTrue(new File((String) activity.findViewById(R.id.camera_photo_thumbnail).getTag()).isFile());
    }

    @Test
    public void noServiceNoDataExpiredAndQueryErrorShowTheirStates() throws Exception {
        open(null, -1);
        assertEquals("No cloud storage service", message());
        controller.pause().stop().destroy();
        open("\"servedStatus\":\"running\",\"encryptKey\":\"k\",\"authority\":{},\"ranges\":[]", -1);
        assertEquals("No cloud recordings", ((TextView) activity.findViewById(R.id.tv_camera_cloud_no_time_range)).getText().toString());
        assertTrue(activity.findViewById(R.id.empty_content_ll).isShown());
        controller.pause().stop().destroy();
        open("\"servedStatus\":\"expire\",\"encryptKey\":\"k\",\"authority\":{},\"ranges\":[]", -1);
        assertEquals("The cloud storage service has expired", message());
        controller.pause().stop().destroy();
        open("\"servedStatus\":\"expire\",\"encryptKey\":\"k\",\"authority\":{},\"ranges\":" + RANGES, -1);
        assertEquals("The cloud storage service has expired", ShadowToast.getTextOfLatestToast());
        assertEquals(2, count(R.id.rv_day_list));
        controller.pause().stop().destroy();
        open("\"servedStatus\":\"running\",\"authority\":{},\"ranges\":" + RANGES, -1);
        assertEquals("Cloud storage could not be loaded", message());
    }
}
