/*
 * Holds a key and a value side by side, with equality and hashing built from both through
 * AssistUtils. zip builds a list of pairs from two lists.
 */
package com.solberix.selector.optimize.utils;

import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Two values side by side.
 */
public class QueryPair<K, V> {

    private final K key;
    private final V value;

    public QueryPair(K key, V value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Pairs the elements of two lists by position, as far as the shorter one goes.
     */
    public static <K, V> List<QueryPair<K, V>> zip(List<? extends K> keys, List<? extends V> values) {
        // Example: three keys and two values give two pairs, and the third key is dropped; an
        // empty list on either side gives an empty result.
        int size = Math.min(keys.size(), values.size());
        List<QueryPair<K, V>> pairs = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            pairs.add(new QueryPair<K, V>(keys.get(i), values.get(i)));
        }
        return pairs;
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof ignores type arguments, so pairs with different declared types are equal when
        // their contents are.
        return o instanceof QueryPair && AssistUtils.equals(key, ((QueryPair) o).key)
                && AssistUtils.equals(value, ((QueryPair) o).value);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(key, value);
    }

    @Override
    public String toString() {
        return "(" + key + ", " + value + ")";
    }
}
