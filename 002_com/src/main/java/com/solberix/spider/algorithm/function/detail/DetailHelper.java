/*
 * Contract for building one column row by row: add appends the value of a row, and getColumn
 * returns everything added so far.
 */
package com.solberix.spider.algorithm.function.detail;

import com.solberix.api.data.columnar.Columnar;

/**
 * Collects the values of one column for the rows added, in order.
 */
public interface DetailHelper {

    void add(int row);

    /**
     * @return the column of the values added
     */
    Columnar getColumn();
}
