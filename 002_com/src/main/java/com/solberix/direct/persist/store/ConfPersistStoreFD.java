/*
 * Contract for a keyed store: single and batch put and remove, lookup by key, a full map view and
 * a key test.
 */
package com.solberix.direct.persist.store;

import java.util.Collection;
import java.util.Map;

public interface ConfPersistStoreFD<K, V> {
    void put(K key, V value);

    V get(K key);

    void remove(K key);

    Map<K, V> getAll();

    boolean containsKey(K key);

    void putAll(Map<K, V> map);

    void removeAll(Collection<K> keys);
}
