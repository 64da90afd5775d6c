/*
 * Sets up the whole app when its process starts. super.onCreate runs first. Next come the context
 * holder and the Tuya SDK, both given this application. Then two service implementations are
 * registered, activity lifecycle statistics and the stat SDK are hooked in, and the Bugly app
 * handler is registered. Last, the launcher agent receives the start-up pipelines, so every
 * registration above is already in place when it gets them.
 */
package com.tuya.smart;

import android.app.Application;

import com.tuya.smart.activator.config.api.TyActivatorWifiOperateService;
import com.tuya.smart.activator.ui.kit.TyActivatorWifiOperateServiceImpl;
import com.tuya.smart.advertisement.AdvertisementManagerPipeline;
import com.tuya.smart.advertisement.api.AbsAdvertisementService;
import com.tuya.smart.advertisement.api.AdvertisementService;
import com.tuya.smart.api.start.LauncherApplicationAgent;
import com.tuya.smart.bluemesh.MeshAppAsyncPipeLine;
import com.tuya.smart.bugly.BuglyApp;
import com.tuya.smart.bugly.BuglyPipleLine;
import com.tuya.smart.crashcaught.CrashCaughtPipleLine;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.splash.SplashPipleLine;
import com.tuya.smart.stat.StatApiProvider;
import com.tuya.smart.statsdk.lifecycle.StatActivityLifecycleCallbacks;
import com.tuya.smart.tuyaconfig.base.TuyaConfigSyncPipeLine;
import com.tuya.tuya_smart_entry.FlutterRoutePluginPipeLine;

import unnamed.AppContextProvider;
import unnamed.AppEventHandler;
import unnamed.ServiceManager;
import unnamed.StatSdk;

/**
 * The program's start: sets up the app context and services, then runs the start-up pipelines.
 */
public class TuyaSmartApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContextProvider.init(this);
        TuyaSdk.init(this);
        // Each service is keyed by the fully qualified name of its abstract type, so a lookup has
        // to use that same class-name string to find the implementation.
        ServiceManager.getInstance().registerService(AbsAdvertisementService.class.getName(), new AdvertisementService());
        ServiceManager.getInstance().registerService(TyActivatorWifiOperateService.class.getName(), new TyActivatorWifiOperateServiceImpl());
        registerActivityLifecycleCallbacks(new StatActivityLifecycleCallbacks());
        StatSdk.init(this, new StatApiProvider());
        AppEventHandler.register(new BuglyApp());
        // The pipelines are passed as one argument list in this order, after all services and
        // handlers above are registered.
        LauncherApplicationAgent.getInstance().start(this,
                new AdvertisementManagerPipeline(),
                new MeshAppAsyncPipeLine(),
                new BuglyPipleLine(),
                new CrashCaughtPipleLine(),
                new SplashPipleLine(),
                new TuyaConfigSyncPipeLine(),
                new FlutterRoutePluginPipeLine());
    }
}
