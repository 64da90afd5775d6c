package unnamed;

import android.content.Context;

/**
 * Opens the page that binds a cellphone number to the account (route bind_cellphone).
 */
public class CellphoneBindRouter {
    public static void open(Context context) {
        // The page is reached by its route URL through UrlRouter.
        UrlRouter.open(context, "tuyaSmart://bind_cellphone");
    }
}
