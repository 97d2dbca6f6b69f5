// Stand-in for the host platform: hands out the named state stores, kept in this JVM.
package com.fr.store;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StateHubManager {

    private static final Map<String, StateHubService> SERVICES = new ConcurrentHashMap<String, StateHubService>();

    /**
     * The store of the name; the same store for the same name.
     */
    public static StateHubService applyForService(String name) {
        StateHubService service = SERVICES.get(name);
        if (service == null) {
            synchronized (SERVICES) {
                service = SERVICES.get(name);
                if (service == null) {
                    service = new MapService();
                    SERVICES.put(name, service);
                }
            }
        }
        return service;
    }

    private static class MapService implements StateHubService {
        private final Map<String, Object> values = new ConcurrentHashMap<String, Object>();

        public Object get(String key) {
            return key == null ? null : values.get(key);
        }

        public void put(String key, Object value) {
            if (value == null) {
                values.remove(key);
            } else {
                values.put(key, value);
            }
        }

        public void delete(String key) {
            values.remove(key);
        }
    }
}
