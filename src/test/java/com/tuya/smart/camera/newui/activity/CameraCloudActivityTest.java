package com.tuya.smart.camera.newui.activity;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.cache.CameraCloudCacheManager;
import com.tuya.smart.camera.camerasdk.TuyaSmartCamera;
import com.tuya.smart.home.sdk.cloud.Cloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CameraCloudActivityTest extends CameraScreens<CameraCloudActivity> {
    /** Noon (UTC) of 2026-12-08, then noon and half past twelve of 2026-12-10. */
    private static final int A = 1796731200, B = 1796904000, C = 1796905800;
    /**
     * Fields only; open wraps them with devId and uuid. B is two days (172800 s) after A and C is
     * 30 minutes (1800 s) after B, so two days have ranges and the last one holds two. The
     * expiration lies beyond every range.
     */
    private static final String DATA = "\"servedStatus\":\"running\",\"encryptKey\":\"k\",\"authority\":{\"expiration\":4102444800},\"ranges\":[{\"startTime\":" + A
            + ",\"endTime\":" + (A + 60) + "},{\"startTime\":" + B + ",\"endTime\":" + (B + 30) + "},{\"startTime\":" + C + ",\"endTime\":" + (C + 30) + "}]";

    /** Opens the cloud storage of "cam1" with the cloud-storage entry (none when null), once the worker threads answered. */
    private void open(String storage, int startTime) throws Exception {
        // A null storage leaves "cloudStorage" empty, so the camera has no service.
        open("{\"devices\":[{\"devId\":\"cam1\",\"uuid\":\"u1\",\"isOnline\":true,\"productBean\":{\"category\":\"sp\"}}],\"cloudStorage\":["
                        + (storage == null ? "" : "{\"devId\":\"cam1\",\"uuid\":\"u1\"," + storage + "}") + "]}", CameraCloudActivity.class,
                CameraCloudActivity.gotoCameraCloudActivity("cam1", startTime, RuntimeEnvironment.getApplication()), false);
        // Opening counts as done once the loading text changes or days appear.
        waitFor(() -> !"Loading video…".equals(text(R.id.camera_loading_msg)) || count(R.id.rv_day_list) > 0);
    }

    /** Lets the worker threads answer, then the delayed clicks run. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of 20 ms, about 5 s. On timeout it returns quietly and the caller's
        // next assertion fails; idle(0) runs what the worker threads posted.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(0);
        }
        idle(210);
    }

    private int count(int list) {
        return ((RecyclerView) v(list)).getAdapter().getItemCount();
    }

    private String ruler(int dx) {
        return ruler(R.id.camera_cloud_time_bar, dx);
    }

    /** The left edges of the ranges the ruler draws. */
    private List<Float> lefts() {
        List<Float> lefts = new ArrayList<>();
        // Only drawRect is recorded, so the list holds one left edge per range, in drawing order.
        v(R.id.camera_cloud_time_bar).draw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                lefts.add(left);
            }
        });
        return lefts;
    }

    private static String at(long second) {
        return time(second * 1000, "yyyy-MM-dd HH:mm:ss");
    }

    @Test
    public void opensTheLastDayAndPlaysTheRangeAtTheStartTime() throws Exception {
        open(DATA, C);
        assertEquals(2, count(R.id.rv_day_list));
        waitFor(() -> count(R.id.rv_cloud_record_list) == 2);
        assertEquals(at(C), ruler(0));
        // C sits in the middle; B is 1800 s earlier, which is 1800 / 30 = 60 pixels to the left.
        float middle = v(R.id.camera_cloud_time_bar).getWidth() / 2f; // 30 seconds a pixel
        assertEquals(Arrays.asList(middle - 60, middle), lefts());
        idle(2000);
        assertEquals(at(C + 1), ruler(0));
    }

    @Test
    public void aDayWithoutRangesThenAFailedQueryShowNoOldRanges() throws Exception {
        // -1 gives no start time, so nothing is chosen to play.
        open(DATA, -1);
        waitFor(() -> count(R.id.rv_cloud_record_list) == 2);
        // With the ranges gone, the first day's query answers with none.
        Cloud.find("cloudStorage", "devId", "cam1").remove("ranges");
        ((RecyclerView) v(R.id.rv_day_list)).getChildAt(0).performClick();
        waitFor(() -> v(R.id.tv_camera_cloud_no_time_range).isShown());
        assertFalse(v(R.id.rv_cloud_record_list).isShown());
        // Later queries now fail, and the earlier day's list must not come back.
        System.setProperty("tuya.cloud", "missing.json"); // the cloud cannot be reached
        Cloud.reset();
        ((RecyclerView) v(R.id.rv_day_list)).getChildAt(1).performClick();
        waitFor(() -> "Cloud storage could not be loaded".equals(text(R.id.camera_loading_msg)));
        assertEquals("Cloud storage could not be loaded", text(R.id.camera_loading_msg));
    }

    @Test
    public void mediaCountWithoutDaysAnswersAnEmptyDayList() throws Exception {
        open("\"servedStatus\":\"running\",\"encryptKey\":\"k\",\"ranges\":[]", -1);
        List<String> calls = new CopyOnWriteArrayList<>();
        // The proxy logs each callback as its method name plus first argument; exactly one
        // getCloudDayList with an empty list may arrive.
        CameraCloudCacheManager.getInstance().queryCloudMediaCount("cam1", "UTC", (CameraCloudCacheManager.ICloudCacheManagerCallback)
                Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{CameraCloudCacheManager.ICloudCacheManagerCallback.class},
                        (proxy, method, args) -> calls.add(method.getName() + args[0])));
        waitFor(() -> !calls.isEmpty());
        assertEquals("[getCloudDayList[]]", calls.toString());
    }

    @Test
    public void expiredAuthorityIsRefused() throws Exception {
        // 1700000000 is earlier than A, so the authority lapsed before every range; the list still
        // loads but playing fails.
        open(DATA.replace("4102444800", "1700000000"), C);
        waitFor(() -> count(R.id.rv_cloud_record_list) == 2);
        assertEquals("Video failed to play\nTap to retry", text(R.id.camera_loading_msg));
    }

    @Test
    public void dayRangeRulerPauseResumeAndMute() throws Exception {
        open(DATA, -1);
        waitFor(() -> count(R.id.rv_cloud_record_list) == 2);
        assertFalse("nothing to play: no loading", v(R.id.camera_cloud_loading_img).isShown());
        ((RecyclerView) v(R.id.rv_day_list)).getChildAt(0).performClick();
        waitFor(() -> count(R.id.rv_cloud_record_list) == 1);
        ((RecyclerView) v(R.id.rv_cloud_record_list)).getChildAt(0).performClick();
        idle(0);
        assertEquals(at(A), ruler(0));
        // One pixel to the left is 30 seconds later.
        assertEquals(at(A + 30), ruler(-1));
        click(R.id.iv_cloud_play, 600); // a button takes one click in 500 ms
        // While paused, the snapshot button is disabled.
        assertFalse(v(R.id.iv_cloud_snapshot).isEnabled());
        click(R.id.iv_cloud_play, 600);
        assertTrue(v(R.id.iv_cloud_snapshot).isEnabled());
        boolean mute = TuyaSmartCamera.of("cam1").isMute();
        click(R.id.iv_camera_cloud_mute, 0);
        assertEquals(!mute, TuyaSmartCamera.of("cam1").isMute());
    }

    @Test
    public void snapshotAndRecordWhichBlocksChoosingARange() throws Exception {
        open(DATA, B);
        waitFor(() -> count(R.id.rv_cloud_record_list) > 0);
        click(R.id.iv_cloud_snapshot, 0);
        assertEquals("Screenshot saved", text(R.id.camera_photo_tip));
        click(R.id.iv_cloud_record, 0);
        assertTrue(v(R.id.camera_record_ly).isShown());
        ((RecyclerView) v(R.id.rv_cloud_record_list)).getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(v(R.id.camera_record_ly).isShown());
        assertEquals("Video saved", text(R.id.camera_photo_tip));
    }

    @Test
    public void noServiceNoDataExpiredAndQueryErrorShowTheirStates() throws Exception {
        open(null, -1);
        assertEquals("No cloud storage service", text(R.id.camera_loading_msg));
        open("\"servedStatus\":\"running\",\"encryptKey\":\"k\",\"ranges\":[]", -1);
        assertEquals("No cloud recordings", text(R.id.tv_camera_cloud_no_time_range));
        open("\"servedStatus\":\"expire\",\"encryptKey\":\"k\",\"ranges\":[]", -1);
        assertEquals("The cloud storage service has expired", text(R.id.camera_loading_msg));
        // With ranges present, an expired service shows as a toast rather than as the loading
        // message.
        open(DATA.replace("running", "expire"), -1);
        assertEquals("The cloud storage service has expired", ShadowToast.getTextOfLatestToast());
        // Without an encryptKey the load fails.
        open(DATA.replace("\"encryptKey\":\"k\",", ""), -1);
        assertEquals("Cloud storage could not be loaded", text(R.id.camera_loading_msg));
    }
}
