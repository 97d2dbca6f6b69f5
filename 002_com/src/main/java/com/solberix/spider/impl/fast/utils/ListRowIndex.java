/*
 * RowIndex that keeps row numbers in an IntList in the order they are added, with get and size
 * reading that list directly. The sized constructor passes its value to IntList as the starting
 * size.
 */
package com.solberix.spider.impl.fast.utils;

import com.solberix.base.list.IntList;

public class ListRowIndex implements RowIndex {
    private IntList rows;

    public ListRowIndex() {
        this.rows = new IntList();
    }

    public ListRowIndex(int initSize) {
        this.rows = new IntList(initSize);
    }

    @Override
    public int[] toArray() {
        return rows.toArray();
    }

    @Override
    public void add(int row) {
        rows.add(row);
    }

    @Override
    public int size() {
        return rows.size();
    }

    @Override
    public int get(int index) {
        return rows.get(index);
    }
}
