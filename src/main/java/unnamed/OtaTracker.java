package unnamed;

import android.app.Activity;

import com.tuya.smart.android.common.utils.L;

/**
 * Notes the opening of a firmware upgrade screen in the log.
 */
public class OtaTracker {
    public static void track(Activity activity) {
        L.i("OtaTracker", "open " + activity.getClass().getSimpleName() + " " + activity.getIntent().getStringExtra("extra_camera_uuid"));
    }
}
