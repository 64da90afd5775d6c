package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.ExperienceServer;

/**
 * Asks the experience server whether this (non-main) app may be tried.
 */
public class SplashHelper {
    private final Context context;

    public SplashHelper(Context context) {
        this.context = context;
    }

    public void start() {
        boolean allowed = ExperienceServer.check(context.getPackageName());
        L.i("Splash-SplashHelper", "experience " + (allowed ? "allowed" : "refused"));
    }
}
