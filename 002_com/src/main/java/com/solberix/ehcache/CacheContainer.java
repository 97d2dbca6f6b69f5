/*
 * Two-method contract, generic in key and value types, that leaves storage, matching and eviction
 * to its implementations.
 */
package com.solberix.ehcache;

/**
 * Keeps results by the query that made them, and finds a kept result a query can use.
 */
public interface CacheContainer<K, V> {

    /**
     * @return a kept result for the query, or null
     */
    V query(K key);

    void put(K key, V value);
}
