/*
 * Holds the Application context in a static field and the current process name in the singleton.
 * init must run first, since getContext returns null before it. getService forwards to
 * ServiceManager.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

/**
 * The application context, the name of the current process and the app's services.
 */
public class AppContextProvider {
    private static final AppContextProvider INSTANCE = new AppContextProvider();
    private static Context context;
    private String processName;

    public static AppContextProvider getInstance() {
        return INSTANCE;
    }

    public static void init(Application application) {
        context = application;
        INSTANCE.processName = currentProcessName(application);
    }

    public static Context getContext() {
        return context;
    }

    public String getProcessName() {
        return processName;
    }

    public Object getService(String name) {
        return ServiceManager.getInstance().getService(name);
    }

    /**
     * Finds the running-process entry whose pid is this process's. When the list is unavailable or
     * has no match, the package name is returned, which is the default name of the app's main
     * process.
     */
    private static String currentProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }
}
