package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

/**
 * Records the user's grant to upload crash logs.
 */
public class CrashLogGranter {
    public static final String KEY_GRANTED = "crash_log_granted";
    private final Context context;

    public CrashLogGranter(Context context) {
        this.context = context;
    }

    /** @param logs the logs granted, or null for all */
    public void grant(String[] logs) {
        if (logs == null) {
            // null grants every log under the bare key.
            PreferencesGlobalUtil.set(KEY_GRANTED, true);
        } else {
            for (String log : logs) {
                // Each named log gets its own key, such as "crash_log_granted.anr". An empty array
                // writes nothing but is still logged.
                PreferencesGlobalUtil.set(KEY_GRANTED + "." + log, true);
            }
        }
        L.i("CrashLogGranter", "crash log upload granted by " + context.getPackageName());
    }
}
