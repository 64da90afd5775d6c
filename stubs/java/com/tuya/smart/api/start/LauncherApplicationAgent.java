// Stand-in for the Tuya start-up framework: runs the start-up pipelines of the Application.
package com.tuya.smart.api.start;

import android.app.Application;

import com.tuya.smart.android.common.utils.L;

import unnamed.AppContextProvider;

public class LauncherApplicationAgent {
    private static final LauncherApplicationAgent INSTANCE = new LauncherApplicationAgent();
    private Application application;

    public static LauncherApplicationAgent getInstance() {
        return INSTANCE;
    }

    public Application getApplication() {
        return application;
    }

    /** Initialisation of the app's plug-ins is allowed in the main process only. */
    public boolean isInitAllowed() {
        return application != null
                && application.getPackageName().equals(AppContextProvider.getInstance().getProcessName());
    }

    public void start(Application application, AbstractPipeLineRunnable... pipelines) {
        this.application = application;
        for (AbstractPipeLineRunnable pipeline : pipelines) {
            L.i("LauncherApplicationAgent", "pipeline " + pipeline.getClass().getSimpleName());
            pipeline.execute();
        }
    }
}
