/*
 * Makes read-only snapshots of lists, sets and maps. Each argument is copied first, so later
 * changes to it do not show through, and null becomes an immutable empty collection.
 */
package com.solberix.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Read-only copies of collections.
 */
public final class ImmutableUtils {

    private ImmutableUtils() {
    }

    public static <T> List<T> immutable(List<T> list) {
        // The copy keeps the list's order, and any write to the wrapper throws
        // UnsupportedOperationException.
        return list == null ? Collections.<T>emptyList() : Collections.unmodifiableList(new ArrayList<>(list));
    }

    public static <T> Set<T> immutable(Set<T> set) {
        // Copying into a HashSet drops any order the given set had.
        return set == null ? Collections.<T>emptySet() : Collections.unmodifiableSet(new HashSet<>(set));
    }

    public static <K, V> Map<K, V> immutable(Map<K, V> map) {
        return map == null ? Collections.<K, V>emptyMap() : Collections.unmodifiableMap(new HashMap<>(map));
    }
}
