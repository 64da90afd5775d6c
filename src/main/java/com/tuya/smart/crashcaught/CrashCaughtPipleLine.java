/*
 * Runs as a crash task that passes the application context to the shared crash reporter, which
 * then reports.
 */
package com.tuya.smart.crashcaught;

import unnamed.AppContextProvider;
import unnamed.CrashReporter;
import unnamed.CrashTask;

public class CrashCaughtPipleLine extends CrashTask {
    @Override
    public void run() {
        CrashReporter.getInstance().report(AppContextProvider.getContext());
    }
}
