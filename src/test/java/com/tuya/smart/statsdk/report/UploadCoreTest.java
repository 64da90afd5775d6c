/*
 * Checks when UploadCore sends stored logs under the report key: ordinary events wait until twenty
 * are stored, a crash goes at once, and logs stay stored while no network is active. Events enter
 * through EventAnalysis and are kept by LogSetAsyn, and a successful upload leaves that store
 * empty. await is shared with other test classes. It alternates a short real sleep, for the store
 * and upload thread, with advancing the main looper's clock. It gives up silently after its round
 * limit, so the assertions that follow decide pass or fail.
 */
package com.tuya.smart.statsdk.report;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.encrypteddb.set.LogSetAsyn;
import com.tuya.smart.home.sdk.cloud.Cloud;
import com.tuya.smart.statsdk.analysis.EventAnalysis;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadCoreTest {
    static final String REPORT = "tuya.m.app.log.report";

    @Before
    public void setUp() {
        Cloud.reset();
    }

    @After
    public void tearDown() {
        // The upload thread belongs to the singleton, so it is stopped after each test to keep it
        // from carrying over.
        UploadCore.getInstance().stopThread();
    }

    /** Lets the log store, the upload thread and the clock go on until {@code done} or 250 rounds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        await(done, 250);
    }

    /**
     * The condition is checked before each round, so one already true returns without sleeping;
     * otherwise each round is 20 ms of real sleep plus 50 ms of looper time, so 250 rounds are at
     * most about 5 s of sleep and 12.5 s of clock.
     */
    private static void await(BooleanSupplier done, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    static List<Object> received() {
        return Cloud.received(REPORT);
    }

    @Test
    public void uploadsOnceTwentyLogsAreStored() throws Exception {
        for (int i = 0; i < 19; i++) {
            EventAnalysis.getInstance().reportEvent("tap" + i, null);
        }
        await(() -> LogSetAsyn.findAll().size() == 19);
        // A condition of false never ends early, so this just runs 15 rounds (about 300 ms of
        // sleep, 750 ms of clock) to give a premature upload time to appear before asserting that
        // none happened.
        await(() -> false, 15);
        assertEquals(0, received().size());

        // The twentieth event reaches the threshold: one upload must carry all twenty logs and
        // leave the store empty.
        EventAnalysis.getInstance().reportEvent("tap19", null);
        await(() -> received().size() == 1 && LogSetAsyn.findAll().isEmpty());
        assertEquals(20, JSON.parseArray((String) received().get(0)).size());
        assertEquals(0, LogSetAsyn.findAll().size());
    }

    @Test
    public void urgentLogIsUploadedAtOnce() throws Exception {
        // A crash is sent without reaching the twenty-log count, and its first entry's event is
        // Crash.
        EventAnalysis.getInstance().reportCrash(null);
        await(() -> received().size() == 1);
        assertEquals("Crash", JSON.parseArray((String) received().get(0)).getJSONObject(0).getString("event"));
    }

    @Test
    public void withoutNetworkLogsStayStored() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes the device look offline, so the crash log is
        // expected to be stored but not sent.
        shadowOf(cm).setActiveNetworkInfo(null);
        EventAnalysis.getInstance().reportCrash(null);
        await(() -> LogSetAsyn.findAll().size() == 1);
        await(() -> false, 15);
        assertEquals(0, received().size());
        assertEquals(1, LogSetAsyn.findAll().size());
    }
}
