/*
 * Keeps the last application passed to register, null until the first call; a later call replaces
 * it, and both methods lock the class.
 */
package unnamed;

import android.app.Application;

import com.tuya.smart.android.common.utils.L;

/**
 * Registers the application with the app's Flutter plug-ins.
 */
public class PluginRegistry {
    private static Application registered;

    public static synchronized void register(Application application) {
        registered = application;
        L.i("PluginRegistry", "registered " + application.getPackageName());
    }

    public static synchronized Application getRegistered() {
        return registered;
    }
}
