package unnamed;

import android.content.Context;
import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A module of the app that takes the app's routes and events; the app hands each event to every registered module.
 */
public abstract class AppEventHandler {
    private static final Map<String, AppEventHandler> HANDLERS = new LinkedHashMap<>();

    public static synchronized void register(AppEventHandler handler) {
        HANDLERS.put(handler.getClass().getName(), handler);
    }

    public static synchronized void sendEvent(String action, Bundle bundle) {
        for (AppEventHandler handler : HANDLERS.values()) {
            handler.invokeEvent(action, bundle);
        }
    }

    public abstract void route(Context context, String path, Bundle bundle, int requestCode);

    public abstract void invokeEvent(String action, Bundle bundle);
}
