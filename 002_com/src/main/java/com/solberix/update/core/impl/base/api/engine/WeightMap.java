/*
 * Maps integer weights to values and selects the value under the largest weight. Registering a
 * second value under an existing weight replaces the first one.
 */
package com.solberix.update.core.impl.base.api.engine;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WeightMap<T> {
    public Map<Integer, T> factory = new ConcurrentHashMap<>();

    public void register(Integer weight, T creator) {
        if (creator == null) {
            throw new IllegalArgumentException("creator must be no empty");
        }
        factory.put(weight, creator);
    }

    /**
     * A linear scan over all entries; for weights 0 and 5 the value under 5 is returned, and an
     * empty map yields null.
     */
    public T getMax() {
        Map.Entry<Integer, T> max = null;
        for (Map.Entry<Integer, T> entry : factory.entrySet()) {
            if (max == null || entry.getKey() > max.getKey()) {
                max = entry;
            }
        }
        // nothing registered yet
        return max == null ? null : max.getValue();
    }
}
