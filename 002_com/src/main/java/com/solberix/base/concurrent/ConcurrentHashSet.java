/*
 * A set backed by the keys of a ConcurrentHashMap, with Boolean.TRUE as a placeholder value; every
 * operation delegates to the map, so all thread safety comes from the map.
 */
package com.solberix.base.concurrent;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 线程安全的HashSet, 基于ConcurrentHashMap. Null elements are not allowed.
 */
public class ConcurrentHashSet<E> extends AbstractSet<E> implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private final ConcurrentHashMap<E, Boolean> map = new ConcurrentHashMap<E, Boolean>();

    public ConcurrentHashSet() {
    }

    @Override
    public boolean add(E e) {
        // put returns the old value, so null means the element was new; ConcurrentHashMap throws
        // NullPointerException for a null element.
        return map.put(e, Boolean.TRUE) == null;
    }

    @Override
    public boolean remove(Object o) {
        return map.remove(o) != null;
    }

    @Override
    public boolean contains(Object o) {
        return map.containsKey(o);
    }

    @Override
    public Iterator<E> iterator() {
        // The iterator is weakly consistent: it never throws ConcurrentModificationException and
        // may or may not see changes made while it runs.
        return map.keySet().iterator();
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public void clear() {
        map.clear();
    }
}
