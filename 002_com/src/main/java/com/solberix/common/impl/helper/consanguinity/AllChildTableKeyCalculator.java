/*
 * Inverts a map of each table's direct fathers into a map of direct children once, at
 * construction, and answers child queries from it. getAllChildTableKeys walks that children map
 * breadth first from a table. It skips the start table, null keys and any children the filter
 * rejects.
 */
package com.solberix.common.impl.helper.consanguinity;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Walks table dependencies downwards over a table-to-direct-fathers map. Only children the
 * filter accepts are followed (and returned); a rejected child also hides its own children.
 */
public class AllChildTableKeyCalculator {
    /**
     * Maps a father key to its direct children, in the order they were met in the father map.
     */
    private final Map<String, Set<String>> sonMap;
    private final Predicate<String> childFilter;

    public AllChildTableKeyCalculator(Map<String, Set<String>> fatherMap) {
        this(fatherMap, key -> true);
    }

    public AllChildTableKeyCalculator(Map<String, Set<String>> fatherMap, Predicate<String> childFilter) {
        // The father map is read only once, here, so later changes to it are not seen.
        this.sonMap = getReverseSonMap(fatherMap);
        this.childFilter = null == childFilter ? key -> true : childFilter;
    }

    /**
     * Every table that depends on the table, directly or through accepted tables; the table
     * itself is not included.
     */
    public Set<String> getAllChildTableKeys(String key) {
        Set<String> result = new LinkedHashSet<>();
        Deque<String> todo = new ArrayDeque<>(getDirectChildTableKeys(key));
        while (!todo.isEmpty()) {
            String child = todo.poll();
            // Skipping the start key keeps it out of its own result when the dependencies loop
            // back to it.
            if (null == child || child.equals(key) || !childFilter.test(child)) {
                continue;
            }
            // Only a newly added child is expanded, so cycles and shared children end the walk.
            // Example: with fathers B:{A}, C:{B}, D:{C}, the result for A is B, C, D; if the
            // filter rejects C, the result is only B.
            if (result.add(child)) {
                todo.addAll(getDirectChildTableKeys(child));
            }
        }
        return result;
    }

    /**
     * Not filtered, so rejected children are returned here too.
     */
    public Set<String> getDirectChildTableKeys(String key) {
        Set<String> sons = sonMap.get(key);
        return null == sons ? Collections.<String>emptySet() : sons;
    }

    /**
     * Turns a table-to-fathers map into a table-to-direct-children map. Tables without children
     * are left out; null keys and fathers are skipped.
     */
    public static Map<String, Set<String>> getReverseSonMap(Map<String, Set<String>> fatherMap) {
        Map<String, Set<String>> result = new HashMap<>();
        if (null == fatherMap) {
            return result;
        }
        for (Map.Entry<String, Set<String>> entry : fatherMap.entrySet()) {
            if (null == entry.getKey() || null == entry.getValue()) {
                continue;
            }
            for (String father : entry.getValue()) {
                if (null != father) {
                    result.computeIfAbsent(father, k -> new LinkedHashSet<>()).add(entry.getKey());
                }
            }
        }
        return result;
    }
}
