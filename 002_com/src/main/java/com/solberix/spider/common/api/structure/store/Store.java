/*
 * Generic key-to-value store contract: per-key write, read and removal, plus views of the whole
 * content and of the keys.
 */
package com.solberix.spider.common.api.structure.store;

import java.util.Map;
import java.util.Set;

public interface Store<K,V> {
    void put(K key,V value);
    V get(K key);
    void remove(K key);
    Map<K,V> getAll();
    Set<K> keySet();
    boolean containsKey(K key);
}
