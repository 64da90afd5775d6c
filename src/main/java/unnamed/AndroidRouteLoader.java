/*
 * Reads the route_list.json asset into a static map of route name to Activity class name, which
 * getRoute answers from. Both the loader and getRoute lock the map, so lookups may come from any
 * thread.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the route list (asset route_list.json: route name to Activity class name).
 */
public class AndroidRouteLoader {
    private static final Map<String, String> ROUTES = new HashMap<>();

    public static void loadRouteList(Context context) {
        try (InputStream in = context.getAssets().open("route_list.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // The whole asset is copied in 4 KB chunks first, because the JSON is parsed as one
            // string.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            JSONObject routes = JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            // Entries are added without clearing the map, so loading again adds new names and
            // replaces existing ones. An IOException leaves the map as it was.
            synchronized (ROUTES) {
                for (String name : routes.keySet()) {
                    ROUTES.put(name, routes.getString(name));
                }
            }
            L.i("AndroidRouteLoader", "routes loaded: " + routes.size());
        } catch (IOException e) {
            L.e("AndroidRouteLoader", "route list not loaded: " + e);
        }
    }

    /** The Activity class name of a route, or null. */
    public static String getRoute(String name) {
        synchronized (ROUTES) {
            return ROUTES.get(name);
        }
    }
}
