/*
 * Drives one InputWifiActivity through a first start and a later return under Robolectric and
 * checks the log reports sent under the report key. setUp zeroes the callbacks' static count and
 * clears their static alive-activity map by reflection, so each test begins like a fresh launch.
 * tearDown stops the shared upload thread so it does not run into the next test. Each check waits
 * through UploadCoreTest.await, which sleeps and advances the main looper until the expected
 * number of reports has arrived.
 */
package com.tuya.smart.statsdk.lifecycle;

import com.tuya.smart.activator.ui.kit.activity.InputWifiActivity;
import com.tuya.smart.home.sdk.cloud.Cloud;
import com.tuya.smart.statsdk.report.UploadCore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StatActivityLifecycleCallbacksTest {
    @Before
    public void setUp() {
        Cloud.reset();
        // Both fields are static and outlive a single test in the same JVM, so they are reset here
        // by name; renaming either field breaks this setup.
        ReflectionHelpers.setStaticField(StatActivityLifecycleCallbacks.class, "count", 0);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(StatActivityLifecycleCallbacks.class, "sAliveActivityMap")).clear();
    }

    @After
    public void tearDown() {
        UploadCore.getInstance().stopThread();
    }

    @Test
    public void firstStartTracksStartupTimeAndReturnTracksReturnEvents() throws Exception {
        ActivityController<InputWifiActivity> screen = Robolectric.buildActivity(InputWifiActivity.class).setup();
        // The first report is awaited only after the screen has gone through pause and stop.
        screen.pause().stop();
        await(() -> received().size() == 1);
        String first = (String) received().get(0);
        assertTrue(first.contains("\"eventTag\":\"0b2cca8f89350ce0e83ae38c9a8eda54\""));
        assertTrue(first.contains("startupTime"));
        assertTrue(first.contains("\"event\":\"PageView\",\"eventTag\":\"InputWifiActivity\""));

        // restart() brings back the same activity, so this second pass is a return: its report
        // must carry the return tags and not the first-start tag.
        screen.restart().resume().pause().stop();
        await(() -> received().size() == 2);
        String back = (String) received().get(1);
        assertTrue(back.contains("46v1bEhfVLjrv155l08bD") && back.contains("0c8f6addbe9678138904f12722c9a724"));
        assertFalse(back.contains("0b2cca8f89350ce0e83ae38c9a8eda54"));
        // Checked once more so that an extra report arriving with the second one also fails the
        // test.
        assertEquals(2, received().size());
    }

    private static List<Object> received() {
        return Cloud.received("tuya.m.app.log.report");
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        com.tuya.smart.statsdk.report.UploadCoreTest.await(done);
    }
}
