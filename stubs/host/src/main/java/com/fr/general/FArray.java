// Stand-in for the host platform: the formula engine's array value.
package com.fr.general;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class FArray<T> implements Iterable<T> {

    private final List<T> list;

    public FArray() {
        list = new ArrayList<T>();
    }

    public FArray(Collection<? extends T> values) {
        list = new ArrayList<T>(values);
    }

    public FArray(T[] values) {
        list = new ArrayList<T>();
        if (values != null) {
            for (T v : values) {
                list.add(v);
            }
        }
    }

    public void add(T value) {
        list.add(value);
    }

    public T elementAt(int index) {
        return list.get(index);
    }

    public int length() {
        return list.size();
    }

    public List<T> toList() {
        return new ArrayList<T>(list);
    }

    public Object[] toArray() {
        return list.toArray();
    }

    public Iterator<T> iterator() {
        return list.iterator();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FArray && ((FArray<?>) o).list.equals(list);
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }

    @Override
    public String toString() {
        return list.toString();
    }
}
