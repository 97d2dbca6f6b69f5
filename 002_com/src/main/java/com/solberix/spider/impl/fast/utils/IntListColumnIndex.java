/*
 * ColumnIndex backed by an IntList: add appends, get reads by position, and contains searches the
 * stored values. The constructor's size becomes the IntList's starting size.
 */
package com.solberix.spider.impl.fast.utils;

import com.solberix.base.list.IntList;

public class IntListColumnIndex implements ColumnIndex {
    private IntList indexes;

    public IntListColumnIndex(int size) {
        indexes = new IntList(size);
    }

    @Override
    public boolean contains(int column) {
        return indexes.contains(column);
    }

    @Override
    public void add(int index) {
        indexes.add(index);
    }

    @Override
    public int get(int index) {
        return indexes.get(index);
    }
}
