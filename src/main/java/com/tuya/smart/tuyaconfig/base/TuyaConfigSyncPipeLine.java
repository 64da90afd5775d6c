/*
 * Task that, when run, initializes the Fresco image library with the application-wide context.
 */
package com.tuya.smart.tuyaconfig.base;

import com.facebook.drawee.backends.pipeline.Fresco;

import unnamed.AppContextProvider;
import unnamed.CrashTask;

public class TuyaConfigSyncPipeLine extends CrashTask {

    @Override
    public void run() {
        Fresco.initialize(AppContextProvider.getContext());
    }
}
