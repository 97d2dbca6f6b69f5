/*
 * Contract for a collection of ints that supports membership tests, appends and reads by position.
 */
package com.solberix.spider.impl.fast.utils;

public interface ColumnIndex {
    boolean contains(int index);

    void add(int index);

    int get(int index);
}
