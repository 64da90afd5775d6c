/*
 * Robolectric tests for the camera firmware upgrade screen, run against the cloud data in
 * src/test/resources/ota_cloud.json. They cover the intent factory's theme choice, a full upgrade
 * driven by advancing the main looper clock, a device dropping offline mid-upgrade, and early
 * finishing when the camera id is absent or unknown. In the upgrade tests a CameraSettingActivity
 * for "cam1" is opened first, and the test checks that it finishes together with the upgrade
 * screen.
 */
package com.tuya.smart.camera.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.TextView;

import com.tuya.smart.R;
import com.tuya.smart.home.sdk.cloud.Cloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraOTAActivityTest {
    private String cloud;

    @Before
    public void setUp() {
        // setProperty returns the previous value, which is kept so tearDown can restore it.
        cloud = System.setProperty("tuya.cloud", "src/test/resources/ota_cloud.json");
        Cloud.reset();
    }

    @After
    public void tearDown() {
        System.setProperty("tuya.cloud", cloud);
        Cloud.reset();
    }

    private CameraOTAActivity open(Intent intent) {
        return Robolectric.buildActivity(CameraOTAActivity.class, intent).setup().get();
    }

    private Activity camera() {
        return Robolectric.buildActivity(CameraSettingActivity.class, new Intent().putExtra("extra_camera_uuid", "cam1")).setup().get();
    }

    @Test
    public void intentIsDayFromCameraScreensAndNightElsewhere() {
        // The caller decides the theme: from a camera settings screen the night_theme extra is
        // false, and from the application context the screen opens black; true is the default
        // here, so a missing extra would fail.
        Intent day = CameraOTAActivity.getGotoCameraOTAActivity("cam1", null, camera());
        Intent night = CameraOTAActivity.getGotoCameraOTAActivity("cam1", null, RuntimeEnvironment.getApplication());
        assertFalse(day.getBooleanExtra("night_theme", true));
        assertEquals("cam1", night.getStringExtra("extra_camera_uuid"));
        CameraOTAActivity activity = open(night);
        assertEquals(0xFF000000, ((ColorDrawable) activity.findViewById(R.id.ota_root).getBackground()).getColor());
    }

    @Test
    public void upgradeRunsToSuccessAndClosesTheCamera() {
        Activity camera = camera();
        CameraOTAActivity activity = open(new Intent().putExtra("extra_camera_uuid", "cam1"));
        assertEquals("Current version: 1.0.0", ((TextView) activity.findViewById(R.id.ota_current_version)).getText().toString());
        assertEquals("New version: 1.2.0\nNight vision", ((TextView) activity.findViewById(R.id.ota_new_version)).getText().toString());
        activity.findViewById(R.id.ota_upgrade).performClick();
        // 600 ms of looper time puts the label at 50%; three more seconds finish the upgrade.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("Upgrading 50%", ((TextView) activity.findViewById(R.id.ota_upgrade)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Firmware upgraded", ShadowToast.getTextOfLatestToast());
        // The cloud records the target version once under "ota/cam1".
        assertEquals(Collections.singletonList("1.2.0"), Cloud.received("ota/cam1"));
        assertTrue(activity.isFinishing());
        assertTrue(camera.isFinishing());
    }

    @Test
    public void upgradeFailsWhenTheDeviceGoesOffline() {
        Activity camera = camera();
        CameraOTAActivity activity = open(new Intent().putExtra("extra_camera_uuid", "cam1"));
        activity.findViewById(R.id.ota_upgrade).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Cloud.find hands back the live device record, so marking it offline here changes what
        // the running upgrade sees next.
        Cloud.find("devices", "devId", "cam1").put("isOnline", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Upgrade failed: device offline", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertTrue(camera.isFinishing());
    }

    @Test
    public void missingOrUnknownDeviceFinishesAtOnce() {
        // A missing uuid extra and an id absent from the cloud both make the screen finish during
        // setup.
        assertTrue(open(new Intent()).isFinishing());
        assertTrue(open(new Intent().putExtra("extra_camera_uuid", "nope")).isFinishing());
    }
}
