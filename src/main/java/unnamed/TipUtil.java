package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast with an icon before its text (success, error or alert), where the caller places it.
 */
public class TipUtil {
    public static void showTipToast(Context context, int msgRes, int iconRes) {
        showTipToast(context, msgRes, iconRes, Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0);
    }

    public static void showTipToast(Context context, int msgRes, int iconRes, int duration, int gravity, int xOffset, int yOffset) {
        Toast toast = Toast.makeText(context, msgRes, duration);
        TextView text = new TextView(context);
        text.setText(msgRes);
        text.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        toast.setView(text);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }
}
