/*
 * Wraps another CustomGroupInfo and memoises its per-value lookups in two per-column maps, one for
 * the single-group answer and one for the list answer, while the column questions pass straight
 * through. Both lookup methods are synchronized on the instance, so the maps are only read and
 * written under that lock.
 */
package com.solberix.api.criterion.group;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Remembers the group of each value already looked up, per column, so that large in-memory
 * groupings test each distinct value against the groups once.
 */
public class MemCustomGroupInfo implements CustomGroupInfo {

    /**
     * Stands for a null value as a map key, so a null lookup is cached like any other value.
     */
    private static final Object NULL_KEY = new Object();

    private final CustomGroupInfo customGroupInfo;
    /**
     * Column index to (value to group); an inner map is created on the first lookup for its column
     * and is never cleared, so it grows with each distinct value seen.
     */
    private final Map<Integer, Map<Object, String>> groupCache = new HashMap<Integer, Map<Object, String>>();
    private final Map<Integer, Map<Object, List<String>>> groupsCache = new HashMap<Integer, Map<Object, List<String>>>();

    public MemCustomGroupInfo(CustomGroupInfo customGroupInfo) {
        this.customGroupInfo = customGroupInfo;
    }

    @Override
    public boolean hasCustomGroup(int columnIndex) {
        return customGroupInfo.hasCustomGroup(columnIndex);
    }

    @Override
    public CustomGroupColumn getCustomGroupColumn(int columnIndex) {
        return customGroupInfo.getCustomGroupColumn(columnIndex);
    }

    @Override
    public synchronized String getCustomGroup(Object value, int columnIndex) {
        Map<Object, String> cache = groupCache.get(columnIndex);
        if (cache == null) {
            cache = new HashMap<Object, String>();
            groupCache.put(columnIndex, cache);
        }
        Object key = value == null ? NULL_KEY : value;
        // containsKey rather than a null test on get, so a null group returned by the wrapped
        // lookup is cached too and not asked for again.
        if (!cache.containsKey(key)) {
            cache.put(key, customGroupInfo.getCustomGroup(value, columnIndex));
        }
        return cache.get(key);
    }

    @Override
    public synchronized List<String> getCustomGroups(Object value, int columnIndex) {
        Map<Object, List<String>> cache = groupsCache.get(columnIndex);
        if (cache == null) {
            cache = new HashMap<Object, List<String>>();
            groupsCache.put(columnIndex, cache);
        }
        Object key = value == null ? NULL_KEY : value;
        // Same rule as the single-group cache: a null list from the wrapped lookup is remembered
        // as an answer.
        if (!cache.containsKey(key)) {
            cache.put(key, customGroupInfo.getCustomGroups(value, columnIndex));
        }
        return cache.get(key);
    }
}
