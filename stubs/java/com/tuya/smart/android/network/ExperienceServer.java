// Stand-in for Tuya's trial-experience server: it always refuses.
package com.tuya.smart.android.network;

public final class ExperienceServer {
    private static int requests;

    private ExperienceServer() {
    }

    /** Asks whether the app may be tried; the answer is always no. */
    public static synchronized boolean check(String appId) {
        requests++;
        return false;
    }

    public static synchronized int requests() {
        return requests;
    }
}
