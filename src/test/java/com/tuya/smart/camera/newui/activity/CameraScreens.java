/*
 * Base for Robolectric tests that open one camera activity for device "cam1" against cloud JSON of
 * their own. open writes the JSON to a temp file, points the "tuya.cloud" system property at it,
 * resets Cloud and then builds the activity. tearDown destroys the activity, puts the property
 * back and resets Cloud again. Subclasses share controller and activity, and the view helpers read
 * them, so open must run before any helper.
 */
package com.tuya.smart.camera.newui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.home.sdk.cloud.Cloud;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Opens a camera screen of "cam1" on cloud data of its own, and reads the screen. */
abstract class CameraScreens<T extends Activity> {
    /**
     * Value of the property when the class loads, put back by every tearDown.
     */
    private static final String CLOUD = System.getProperty("tuya.cloud");
    ActivityController<T> controller;
    T activity;

    void open(String cloud, Class<T> type, Intent intent, boolean connected) throws Exception {
        // A second open in one test first closes the earlier activity and restores the property,
        // so each call starts from a new cloud file.
        if (controller != null) {
            tearDown();
        }
        File file = File.createTempFile("cloud", ".json");
        Files.write(file.toPath(), cloud.getBytes());
        System.setProperty("tuya.cloud", file.getPath());
        Cloud.reset();
        // Granted before the activity is built, so it already holds storage permission when it is
        // created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (connected) { // as when coming from the live panel
            com.tuya.smart.camera.camerasdk.TuyaSmartCamera.of("cam1").connect(null);
        }
        // putExtra replaces any camera id the caller set, so the screen is always for "cam1".
        controller = Robolectric.buildActivity(type, intent.putExtra("extra_camera_uuid", "cam1")).setup();
        activity = controller.get();
        // Runs the main-looper tasks already due, so work the activity posted during setup shows
        // before the first assertion.
        idle(0);
    }

    @After
    public void tearDown() {
        // Needs a controller, so every test must have called open.
        controller.pause().stop().destroy();
        System.setProperty("tuya.cloud", CLOUD);
        Cloud.reset();
    }

    /**
     * Moves the paused main looper's clock ahead by ms and runs each task due by then; 0 runs only
     * what is already due.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    View v(int id) {
        return activity.findViewById(id);
    }

    void click(int id, long ms) {
        v(id).performClick();
        idle(ms);
    }

    String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    static String time(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(ms);
    }

    /** The ruler's time; a drag of dx pixels first when dx is not 0. */
    String ruler(int id, int dx) {
        // The press is at x=100 and the lift at 100+dx, with no move event between them; for
        // example, dx=-40 lifts at x=60.
        if (dx != 0) {
            v(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 5, 0));
            v(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100 + dx, 5, 0));
            idle(0);
        }
        return v(id).getContentDescription().toString();
    }
}
