/*
 * build collects a context, a route name, extras and an optional request code, and navigate turns
 * them into one Intent and starts it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Opens a route by name: the Activity the route list names, else the app's URL "tuyaSmart://name".
 */
public class Router {
    public static class Builder {
        private final Context context;
        private final String route;
        private final Bundle extras = new Bundle();
        /**
         * -1 means no result is wanted; navigate asks for a result only at 0 or above and only
         * from an Activity context.
         */
        private int requestCode = -1;

        Builder(Context context, String route) {
            this.context = context;
            this.route = route;
        }

        public Builder extras(Bundle bundle) {
            extras.putAll(bundle);
            return this;
        }

        /** Opens the route for a result to the (Activity) context. */
        public Builder requestCode(int code) {
            requestCode = code;
            return this;
        }
    }

    public static Builder build(Context context, String route) {
        return new Builder(context, route);
    }

    public static void navigate(Builder builder) {
        String page = AndroidRouteLoader.getRoute(builder.route);
        // A route AndroidRouteLoader knows gives an explicit Intent for that class; any other
        // falls back to a VIEW Intent for the URL.
        Intent intent = page != null ? new Intent().setClassName(builder.context, page)
                : new Intent(Intent.ACTION_VIEW, Uri.parse("tuyaSmart://" + builder.route));
        intent.putExtras(builder.extras);
        if (builder.context instanceof Activity && builder.requestCode >= 0) {
            ((Activity) builder.context).startActivityForResult(intent, builder.requestCode);
        } else {
            // Without a request code, or from a non-Activity context, the Intent gets
            // FLAG_ACTIVITY_NEW_TASK, which Android requires when starting from outside an
            // Activity.
            builder.context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
