/*
 * Single-slot holder: set replaces the held value and get returns it.
 */
package com.solberix.burger.etl.impl.cache;

public interface NodeCacheStore<T> {
    void set(T data);

    T get();
}
