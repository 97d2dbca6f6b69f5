/*
 * put keys each slice's columns by index, so the order in which puts arrive does not set the row
 * order of getMerged; a slice that cannot deliver reports through fail instead.
 */
package com.solberix.api.data.slice;

import com.solberix.api.data.columnar.BaseColumnar;

/**
 * A result assembled from slices: each slice puts its columns under its index; the merged result
 * holds the slices' rows in index order.
 */
public interface Product {

    /**
     * Counts one more slice to wait for.
     */
    void addSliceCount();

    void put(int index, BaseColumnar[] columnars);

    /**
     * A slice failed: the result cannot be merged.
     */
    void fail(Throwable cause);

    BaseColumnar[] getMerged();

    void releaseSlice();
}
