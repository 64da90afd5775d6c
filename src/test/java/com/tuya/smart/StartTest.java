/*
 * Checks app startup under Robolectric by calling the application's onCreate and looking at what
 * it leaves behind: services, mesh state, Fresco, routes, crash handling and trace counts. Each
 * test picks the cloud data it wants by writing JSON to a temp file named in the tuya.cloud
 * property and calling Cloud.reset. RxJava's io scheduler is swapped for trampoline, so io work
 * runs on the test thread before the asserts. tearDown undoes both so the next test gets
 * stubs/cloud.json and the normal schedulers.
 */
package com.tuya.smart;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tuya.smart.advertisement.api.AbsAdvertisementService;
import com.tuya.smart.advertisement.api.AdvertisementService;
import com.tuya.smart.android.network.ExperienceServer;
import com.tuya.smart.bugly.BuglyPipleLine;
import com.tuya.smart.crashcaught.CrashReportGrantAct;
import com.tuya.smart.home.sdk.cloud.Cloud;
import com.tuya.smart.splash.SplashPipleLine;
import com.tuya.tuya_smart_entry.FlutterRoutePluginPipeLine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import unnamed.AndroidRouteLoader;
import unnamed.AppContextProvider;
import unnamed.CrashLogGranter;
import unnamed.CrashReporter;
import unnamed.MeshGlobalManager;
import unnamed.PluginRegistry;
import unnamed.ServiceManager;
import unnamed.Tracer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Robolectric's application; tests call onCreate on it again, so each call repeats startup on
     * the same instance.
     */
    private TuyaSmartApplication app;

    @Before
    public void setUp() {
        app = (TuyaSmartApplication) RuntimeEnvironment.getApplication();
        // Trampoline runs io work at once on the calling thread, so its results exist when
        // onCreate returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        System.setProperty("tuya.cloud", "stubs/cloud.json");
        // Points the cloud back at the default stub, so data a test chose doesn't carry into the
        // next.
        Cloud.reset();
    }

    static void useCloud(String json) throws Exception {
        // Each call writes a new temp file in UTF-8; nothing here deletes it.
        File file = File.createTempFile("cloud", ".json");
        Files.write(file.toPath(), json.getBytes("UTF-8"));
        System.setProperty("tuya.cloud", file.getPath());
        Cloud.reset();
    }

    @Test
    public void startLoadsAdsAndMeshAndFrescoAndRoutes() throws Exception {
        // Home 7 is current and has mesh m7; device a is in m7, device b has no mesh, so only "a"
        // should count as a mesh device. The advertisement part has one "banner" setting.
        useCloud("{\"user\":{\"foreignAccount\":false},\"currentHomeId\":7,\"homes\":[{\"homeId\":7,\"mesh\":{\"meshId\":\"m7\"}}],"
                + "\"devices\":[{\"devId\":\"a\",\"meshId\":\"m7\"},{\"devId\":\"b\"}],\"advertisement\":{\"banner\":{}}}");
        // Counts are read before the start so the asserts check what this one start added.
        int traces = Tracer.traceCount();
        int ticks = Tracer.tickCount();
        app.onCreate();

        AdvertisementService ads = (AdvertisementService) ServiceManager.getInstance().getService(AbsAdvertisementService.class.getName());
        assertTrue(ads.getSettings().containsKey("banner"));
        assertEquals("m7", MeshGlobalManager.getInstance().getMeshId());
        assertEquals(Collections.singletonList("a"), MeshGlobalManager.getInstance().getMeshDevices());
        assertTrue(Fresco.hasBeenInitialized());
        assertEquals(app, PluginRegistry.getRegistered());
        assertEquals("com.tuya.smart.crashcaught.CrashReportGrantAct", AndroidRouteLoader.getRoute("crashReportGrant"));
        // This stub's start adds 32 trace points and 25 ticks.
        assertEquals(traces + 32, Tracer.traceCount());
        assertEquals(ticks + 25, Tracer.tickCount());
    }

    @Test
    public void storedCrashAsksForTheGrantThenIsReportedAtNextStart() throws Exception {
        // First start with no stored crash: nothing is started.
        app.onCreate();
        assertNull("no stored log: nothing asked", shadowOf(app).getNextStartedActivity());
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // startsWith also accepts a nested or anonymous class of CrashReporter.
        assertTrue(handler.getClass().getName().startsWith(CrashReporter.class.getName()));
        // Calling the handler directly stores the crash without ending the test thread.
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        // Second start finds the stored crash: it opens the grant screen and sends nothing yet,
        // and the file stays.
        app.onCreate();
        assertEquals(CrashReportGrantAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Cloud.received("crash").isEmpty());
        assertEquals(1, CrashReporter.crashDir(app).listFiles().length);

        // After the grant, the third start sends the crash to the cloud and empties the crash
        // directory.
        new CrashLogGranter(app).grant(null);
        app.onCreate();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, Cloud.received("crash").size());
        assertTrue(Cloud.received("crash").get(0).toString().contains("IllegalStateException: boom"));
        assertEquals(0, CrashReporter.crashDir(app).listFiles().length);
    }

    @Test
    public void mainAppSkipsExperienceCheckWithOrWithoutNetwork() {
        // Two runs, the second with no active network; neither may ask the experience server.
        int asked = ExperienceServer.requests();
        new SplashPipleLine().execute();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        new SplashPipleLine().execute();
        assertEquals(asked, ExperienceServer.requests());
    }

    @Test
    public void foreignAccountGetsNoCrashHandler() throws Exception {
        // The default handler is cleared first, so a handler present afterwards could only come
        // from the pipeline.
        useCloud("{\"user\":{\"foreignAccount\":true}}");
        Thread.setDefaultUncaughtExceptionHandler(null);
        new BuglyPipleLine().execute();
        assertNull(Thread.getDefaultUncaughtExceptionHandler());
    }

    @Test
    public void otherProcessGetsNoCrashHandlerNorPlugins() {
        // The current pid named as ":push", so the app sees itself in the push process.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo("com.tuya.smart:push", android.os.Process.myPid(), null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
        Thread.setDefaultUncaughtExceptionHandler(null);
        app.onCreate();

        assertEquals("com.tuya.smart:push", AppContextProvider.getInstance().getProcessName());
        assertNull(Thread.getDefaultUncaughtExceptionHandler());
        int traces = Tracer.traceCount();
        new FlutterRoutePluginPipeLine().execute();
        // In that process the pipeline adds only the 12 trace points of run() itself.
        assertEquals("only run()'s own trace points", traces + 12, Tracer.traceCount());
    }

    @Test
    public void failingPipelineDoesNotStopTheOthers() throws Exception {
        // "homes" as a string breaks the mesh pipeline; its failure must be logged under CrashTask
        // while the other pipelines still trace and the advertisement service is registered.
        useCloud("{\"user\":{},\"currentHomeId\":1,\"homes\":\"broken\"}");
        int traces = Tracer.traceCount();
        app.onCreate();
        assertTrue(ShadowLog.getLogsForTag("CrashTask").get(0).msg.startsWith("MeshAppAsyncPipeLine failed"));
        assertFalse(Tracer.traceCount() == traces);
        assertNotNull(ServiceManager.getInstance().getService(AbsAdvertisementService.class.getName()));
    }
}
