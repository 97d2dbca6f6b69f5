/*
 * A growable int array that forwards every call to one IntList it owns, so size, indexes and
 * clearing follow that list's rules.
 */
package com.solberix.base;

import com.solberix.base.list.IntList;

/**
 * 可增长的int数组
 */
public class IntArray {

    private IntList list = new IntList();

    public IntArray() {
    }

    public void add(int value) {
        list.add(value);
    }

    public int get(int index) {
        return list.get(index);
    }

    public int size() {
        return list.size();
    }

    public void clear() {
        list.clear();
    }

    /**
     * @return a copy of the values
     */
    public int[] toArray() {
        return list.toArray();
    }
}
