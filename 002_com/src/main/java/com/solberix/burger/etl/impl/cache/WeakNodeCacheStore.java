/*
 * Holds the value through a weak reference; get returns null before the first set or after the
 * collector clears it.
 */
package com.solberix.burger.etl.impl.cache;

import java.lang.ref.WeakReference;

public class WeakNodeCacheStore<T> implements NodeCacheStore<T> {
    private WeakReference<T> ref;

    @Override
    public void set(T data) {
        this.ref = new WeakReference<>(data);
    }

    @Override
    public T get() {
        if (ref != null) {
            return ref.get();
        } else {
            return null;
        }
    }
}
