/*
 * Contract for result columns: rows are pushed in one by one with add, and the columnar is read
 * when adding is done.
 */
package com.solberix.booster.map;

import com.solberix.api.data.columnar.Columnar;

/**
 * A column of a detail result, filled row by row from a column of the data.
 */
public interface DetailCol {

    /**
     * Adds the value of the row.
     */
    void add(int row);

    Columnar getColumnar();
}
