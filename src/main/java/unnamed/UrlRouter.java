package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tuya.smart.android.common.utils.L;

/**
 * Opens an app route given as a URL (tuyaSmart://route?key=value): the route's Activity, the query as extras.
 */
public class UrlRouter {
    public static void open(Context context, String url) {
        Uri uri = Uri.parse(url);
        String activity = AndroidRouteLoader.getRoute(uri.getHost());
        if (activity == null) {
            L.w("UrlRouter", "no route for " + url);
            return;
        }
        Intent intent = new Intent().setClassName(context, activity);
        for (String key : uri.getQueryParameterNames()) {
            intent.putExtra(key, uri.getQueryParameter(key));
        }
        context.startActivity(intent);
    }
}
