/*
 * Converts dp to pixels by delegating to ScreenUtils.dipToPx.
 */
package unnamed;

import android.content.Context;

/**
 * Density-independent pixels to pixels.
 */
public class DensityUtils {
    public static int dp2px(Context context, int dp) {
        return ScreenUtils.dipToPx(context, dp);
    }
}
