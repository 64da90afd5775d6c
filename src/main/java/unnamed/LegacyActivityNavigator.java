package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts screens for a result; {@code animType} names the transition, left to the platform's default.
 */
public class LegacyActivityNavigator {
    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, int animType, boolean finish) {
        activity.startActivityForResult(intent, requestCode);
        if (finish) {
            activity.finish();
        }
    }
}
