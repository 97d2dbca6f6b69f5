/*
 * Contract for an appendable list of int row positions.
 */
package com.solberix.spider.impl.fast.utils;

public interface RowIndex {
    int[] toArray();

    void add(int n);

    int size();

    int get(int index);

}
