/*
 * Keeps one loading dialog in a static field. show and dismiss are other names for showLoading and
 * dismissLoading.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.tuya.smart.uispecs.component.loading.dialog.LoadingStyleDialog;

/**
 * The one loading dialog of the app: shown with a message, dismissed when the work is done.
 */
public class LoadingDialogHelper {
    private static LoadingStyleDialog dialog;

    public static void showLoading(Context context, int messageRes) {
        // Dismissing first keeps only one dialog on screen. dismissLoading also clears the field,
        // so isShowing is false afterwards and a second dismiss does nothing.
        dismissLoading();
        dialog = new LoadingStyleDialog(context, context.getString(messageRes));
        dialog.show();
    }

    public static void show(Activity activity, int messageRes) {
        showLoading(activity, messageRes);
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static void dismissLoading() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public static void dismiss() {
        dismissLoading();
    }
}
