/*
 * Reads sizes in pixels from the current display metrics and converts dip to pixels.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and density conversions.
 */
public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dipToPx(Context context, float dip) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the cast rounds to nearest: 15 dip at density 1.5 is 22.5, giving 23
        // px.
        return (int) (dip * metrics.density + 0.5f);
    }
}
