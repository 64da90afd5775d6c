// Stand-in for the Tuya platform SDK entry: the application, the event bus and the account kind.
package com.tuya.smart.sdk;

import android.app.Application;

import com.tuya.smart.home.sdk.TuyaHomeSdk;

import de.greenrobot.event.EventBus;

public class TuyaSdk {
    private static Application application;
    private static final EventBus EVENT_BUS = new EventBus();

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static EventBus getEventBus() {
        return EVENT_BUS;
    }

    public static boolean isForeginAccount() {
        return TuyaHomeSdk.getUserInstance().getUser().isForeignAccount();
    }
}
