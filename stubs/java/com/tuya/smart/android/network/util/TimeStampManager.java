// Stand-in for the Tuya SDK's server clock: the cloud stand-in runs on this machine's clock (seconds).
package com.tuya.smart.android.network.util;

public class TimeStampManager {
    private static final TimeStampManager INSTANCE = new TimeStampManager();

    public static TimeStampManager instance() {
        return INSTANCE;
    }

    public Long getCurrentTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }
}
