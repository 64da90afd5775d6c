/*
 * Task that initialises CrashReporter only in the main process, where the process name equals the
 * package name, and only when the SDK reports that the account is not foreign.
 */
package com.tuya.smart.bugly;

import com.tuya.smart.sdk.TuyaSdk;

import unnamed.AppContextProvider;
import unnamed.CrashReporter;
import unnamed.CrashTask;

public class BuglyPipleLine extends CrashTask {

    @Override
    public void run() {
        String processName = AppContextProvider.getInstance().getProcessName();
        String packageName = AppContextProvider.getContext().getPackageName();
        if (processName.equals(packageName)) {
            boolean foreginAccount = TuyaSdk.isForeginAccount();
            if (!foreginAccount)
            CrashReporter.init();
        }
    }
}
