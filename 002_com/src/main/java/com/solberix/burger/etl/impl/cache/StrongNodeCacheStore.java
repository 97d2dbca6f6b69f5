/*
 * Keeps one value per store. set replaces any earlier value, and get returns the last value set,
 * or null before the first set.
 */
package com.solberix.burger.etl.impl.cache;

/**
 * Holds the cached node data by a plain reference, so it stays until replaced or cleared.
 */
public class StrongNodeCacheStore<T> implements NodeCacheStore<T> {
    private T data;

    @Override
    public void set(T data) {
        this.data = data;
    }

    @Override
    public T get() {
        return data;
    }
}
