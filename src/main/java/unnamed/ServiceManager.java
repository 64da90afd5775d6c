/*
 * Holds one shared map from name to service; registering a used name replaces the old service, an
 * unknown name returns null, and every access locks the instance.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's services, registered at the start under their class names.
 */
public class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();
    private final Map<String, Object> services = new HashMap<>();

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerService(String name, Object service) {
        services.put(name, service);
    }

    public synchronized Object getService(String name) {
        return services.get(name);
    }
}
