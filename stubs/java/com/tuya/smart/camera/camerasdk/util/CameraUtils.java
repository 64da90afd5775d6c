// Stand-in for the Tuya camera SDK's time helper: a record time of day as text.
package com.tuya.smart.camera.camerasdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraUtils {
    /** Seconds since 1970 as HH:mm:ss of the local day. */
    public static String timeFormat(long seconds) {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(seconds * 1000L));
    }
}
