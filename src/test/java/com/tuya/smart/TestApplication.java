package com.tuya.smart;

import java.io.File;

/** The app as Robolectric starts it: Robolectric leaves nativeLibraryDir null, and Fresco's SoLoader needs a path. */
public class TestApplication extends TuyaSmartApplication {
    @Override
    public void onCreate() {
        // A lib directory under filesDir, made if absent, stands in as that path.
        File libs = new File(getFilesDir(), "lib");
        libs.mkdirs();
        getApplicationInfo().nativeLibraryDir = libs.getAbsolutePath();
        super.onCreate();
    }
}
