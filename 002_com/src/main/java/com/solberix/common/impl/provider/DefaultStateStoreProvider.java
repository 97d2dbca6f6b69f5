/*
 * Hands out named in-memory key-value stores, creating each one on its first request and returning
 * the same instance after that. A cleanable store is an ordinary store whose name gets the prefix
 * cleanable:, so it never collides with a plain store of the same name. Each store keeps its
 * values and optional expiry times in two separate concurrent maps that put, remove and clear keep
 * in step.
 */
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
        // computeIfAbsent creates the store atomically, so two threads asking for a new name get
        // the same store; the cast is unchecked, so the value type is not compared with what
        // earlier callers used.
        return (StatusStore<T>) stores.computeIfAbsent(name, k -> new MemoryStatusStore<T>());
    }

    @Override
    public <T extends Serializable> StatusStore<T> getCleanableStore(String name) {
        return getStore("cleanable:" + name);
    }

    /**
     * Values with a timeout carry their expiry time; an expired value reads as absent and is
     * dropped when it is met.
     */
    private static class MemoryStatusStore<T> implements StatusStore<T> {

        private final Map<String, T> map = new ConcurrentHashMap<>();
        private final Map<String, Long> expiries = new ConcurrentHashMap<>();

        private boolean expired(String key) {
            Long expiry = expiries.get(key);
            // An entry is expired once its expiry time is at or before the current time; keys with
            // no expiry entry never expire.
            if (expiry != null && expiry <= System.currentTimeMillis()) {
                map.remove(key);
                expiries.remove(key);
                return true;
            }
            return false;
        }

        @Override
        public T get(String key) {
            return key == null || expired(key) ? null : map.get(key);
        }

        @Override
        public void put(String key, T value) {
            // A timeout of 0 means the value does not expire.
            put(key, value, 0);
        }

        @Override
        public void put(String key, T value, long timeoutMillis) {
            if (key == null) {
                return;
            }
            // Putting null works as a removal, because concurrent maps cannot hold null values.
            if (value == null) {
                map.remove(key);
                expiries.remove(key);
                return;
            }
            map.put(key, value);
            // For example, a timeout of 5000 stores the current time plus 5000 ms; a timeout of 0
            // or less clears any earlier expiry, so the value lives until it is replaced or
            // removed.
            if (timeoutMillis > 0) {
                expiries.put(key, System.currentTimeMillis() + timeoutMillis);
            } else {
                expiries.remove(key);
            }
        }

        @Override
        public T remove(String key) {
            if (key == null) {
                return null;
            }
            // Checking expiry first lets an expired value be removed but still reported as absent,
            // matching what get would return.
            boolean wasExpired = expired(key);
            expiries.remove(key);
            T value = map.remove(key);
            return wasExpired ? null : value;
        }

        @Override
        public void clear() {
            map.clear();
            expiries.clear();
        }

        @Override
        public Map<String, T> getAll() {
            Map<String, T> result = new HashMap<>();
            // Each key goes through get, so expired entries are purged along the way and left out
            // of the result; the result is a new HashMap the caller may change.
            for (String key : map.keySet()) {
                T value = get(key);
                if (value != null) {
                    result.put(key, value);
                }
            }
            return result;
        }
    }
}
