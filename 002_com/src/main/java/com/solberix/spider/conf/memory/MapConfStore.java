/*
 * Keeps entries in a HashMap guarded by the instance monitor. Every method is synchronized, so
 * each single call is atomic, but a get followed by a put from the same caller is not.
 */
package com.solberix.spider.conf.memory;

import com.solberix.spider.common.api.structure.store.ConfStore;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * ConfStore kept in memory, for the memory config bundles and tests. Reads return copies, so
 * callers cannot change the store through them.
 */
public class MapConfStore<K, E> implements ConfStore<K, E> {
    private final Map<K, E> map = new HashMap<K, E>();

    @Override
    public synchronized void put(K key, E value) {
        map.put(key, value);
    }

    @Override
    public synchronized E get(K key) {
        return map.get(key);
    }

    @Override
    public synchronized void remove(K key) {
        map.remove(key);
    }

    @Override
    public synchronized Map<K, E> getAll() {
        // The copy is shallow: the map is new, but its values are the stored objects themselves.
        return new HashMap<K, E>(map);
    }

    @Override
    public synchronized Set<K> keySet() {
        return new HashSet<K>(map.keySet());
    }

    @Override
    public synchronized boolean containsKey(K key) {
        return map.containsKey(key);
    }

    @Override
    public synchronized void putAll(Map<K, E> values) {
        // A null map is ignored rather than causing an error. removeAll treats a null key
        // collection the same way.
        if (values != null) {
            map.putAll(values);
        }
    }

    @Override
    public synchronized void removeAll(Collection<K> keys) {
        if (keys != null) {
            for (K key : keys) {
                map.remove(key);
            }
        }
    }
}
