/*
 * Robolectric tests of the crash report consent screen and of CrashReporter asking for it. They
 * write .log files into CrashReporter's crash directory and then check three things: what Cloud
 * received under "crash", which files are left, and CrashLogGranter's granted flag in the global
 * preferences.
 */
package com.tuya.smart.crashcaught;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.tuya.smart.home.sdk.cloud.Cloud;
import com.tuya.smart.uispecs.component.loading.dialog.LoadingStyleDialog;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import unnamed.CrashLogGranter;
import unnamed.CrashReporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CrashReportGrantActTest {
    @Test
    public void confirmSendsStoredLogsGrantsAndLeaves() throws Exception {
        // Clears Cloud, so received("crash") only holds what this test sends.
        Cloud.reset();
        CrashReportGrantAct act = Robolectric.buildActivity(CrashReportGrantAct.class).setup().get();
        File dir = CrashReporter.crashDir(act);
        dir.mkdirs();
        Files.write(new File(dir, "1.log").toPath(), "java.lang.NullPointerException".getBytes());

        // Confirming shows a loading dialog but sends nothing at once. The upload only shows after
        // the main looper has run for 1.5 s.
        act.findViewById(R.id.confirm).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingStyleDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Cloud.received("crash").isEmpty());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("java.lang.NullPointerException", Cloud.received("crash").get(0));
        // Each log that was sent is deleted from the crash directory.
        assertEquals(0, dir.listFiles().length);
        assertTrue(PreferencesGlobalUtil.getBoolean(CrashLogGranter.KEY_GRANTED));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(act.isFinishing());
    }

    @Test
    public void grantingSomeLogsStillAsksForTheNextCrash() throws Exception {
        Cloud.reset();
        Application app = RuntimeEnvironment.getApplication();
        // Grants only 1.log. A new 2.log then makes report send nothing and start the consent
        // screen again.
        new CrashLogGranter(app).grant(new String[]{"1.log"});
        File dir = CrashReporter.crashDir(app);
        dir.mkdirs();
        Files.write(new File(dir, "2.log").toPath(), "java.lang.IllegalStateException".getBytes());
        CrashReporter.getInstance().report(app);
        assertTrue(Cloud.received("crash").isEmpty());
        assertEquals(CrashReportGrantAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backCancelsWithResultZero() {
        CrashReportGrantAct act = Robolectric.buildActivity(CrashReportGrantAct.class).setup().get();
        // Back finishes with RESULT_CANCELED and leaves the granted flag unset.
        act.onBackPressed();
        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(act).getResultCode());
        assertFalse(PreferencesGlobalUtil.getBoolean(CrashLogGranter.KEY_GRANTED));
    }
}
