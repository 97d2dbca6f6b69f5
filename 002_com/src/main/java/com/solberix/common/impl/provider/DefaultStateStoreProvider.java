package com.solberix.common.impl.provider;

import com.solberix.common.api.provider.StateStoreProvider;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stores kept in the memory of this server. A store of a name is created on first use; the
 * cleanable stores are the same kind of store, dropped when the server stops.
 */
public class DefaultStateStoreProvider implements StateStoreProvider {

    private final Map<String, MemoryStatusStore<?>> stores = new ConcurrentHashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Serializable> StatusStore<T> getStore(String name) {
        return (StatusStore<T>) stores.computeIfAbsent(name, k -> new MemoryStatusStore<T>());
    }

    @Override
    public <T extends Serializable> StatusStore<T> getCleanableStore(String name) {
        return getStore("cleanable:" + name);
    }

    private static class MemoryStatusStore<T> implements StatusStore<T> {

        private final Map<String, T> map = new ConcurrentHashMap<>();

        @Override
        public T get(String key) {
            return key == null ? null : map.get(key);
        }

        @Override
        public void put(String key, T value) {
            if (key == null) {
                return;
            }
            if (value == null) {
                map.remove(key);
            } else {
                map.put(key, value);
            }
        }

        @Override
        public T remove(String key) {
            return key == null ? null : map.remove(key);
        }

        @Override
        public void clear() {
            map.clear();
        }

        @Override
        public Map<String, T> getAll() {
            return new HashMap<>(map);
        }
    }
}
