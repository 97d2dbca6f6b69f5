/*
 * Three null-tolerant helpers that copy a list, set or map into a new ArrayList, HashSet or
 * HashMap.
 */
package com.solberix.spider.conf.internalimp.config.store;

import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each helper returns a shallow, mutable copy, so callers can edit it without changing the source.
 * Null input gives null.
 */
public class ConfUtils {

    public static <T> List<T> getModifyList(List<T> confList) {
        if (NullUtils.isNull(confList)) {
            return null;
        }
        return new ArrayList<>(confList);
    }

    public static <T> Set<T> getModifySet(Set<T> confSet) {
        if (NullUtils.isNull(confSet)) {
            return null;
        }
        // The copy is always a HashSet, so an ordered or sorted input set loses its order.
        return new HashSet<>(confSet);
    }

    public static <K, V> Map<K, V> getModifyMap(Map<K, V> confMap) {
        if (NullUtils.isNull(confMap)) {
            return null;
        }
        // Likewise, a LinkedHashMap or TreeMap input loses its ordering in the HashMap copy.
        return new HashMap<>(confMap);
    }
}
