/*
 * Collects entries into a LinkedHashMap through chained calls and hands out copies that keep the
 * order of insertion.
 */
package com.solberix.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a map step by step, in the order of adding.
 */
public class MapBuilder<K, V> {

    private final Map<K, V> map = new LinkedHashMap<>();

    public MapBuilder<K, V> add(K key, V value) {
        // A repeated key replaces the value but keeps the key's first position.
        map.put(key, value);
        return this;
    }

    /**
     * Adds the entries; a null map adds nothing.
     */
    public MapBuilder<K, V> addAll(Map<? extends K, ? extends V> entries) {
        if (entries != null) {
            map.putAll(entries);
        }
        return this;
    }

    public Map<K, V> build() {
        // Each build returns a separate copy.
        return new LinkedHashMap<>(map);
    }
}
