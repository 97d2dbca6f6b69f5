/*
 * A rectangle of cells to merge, set once through the constructor, with no setters, and compared
 * by value, so equal ranges collapse to one entry in sets and maps.
 */
package com.solberix.dashboard.excel;

import java.util.Objects;

/**
 * 合并单元格的区域, rows and columns both inclusive, counted from 0.
 */
public class TableRangeAddress {

    private int firstRowIndex;
    private int lastRowIndex;
    private int firstColIndex;
    private int lastColIndex;

    /**
     * Arguments go rows first, then columns, and nothing checks that first is at most last or that
     * indexes are non-negative. A single cell at row 2, column 3 is (2, 2, 3, 3).
     */
    public TableRangeAddress(int firstRowIndex, int lastRowIndex, int firstColIndex, int lastColIndex) {
        this.firstRowIndex = firstRowIndex;
        this.lastRowIndex = lastRowIndex;
        this.firstColIndex = firstColIndex;
        this.lastColIndex = lastColIndex;
    }

    public int getFirstRowIndex() {
        return firstRowIndex;
    }

    public int getLastRowIndex() {
        return lastRowIndex;
    }

    public int getFirstColIndex() {
        return firstColIndex;
    }

    public int getLastColIndex() {
        return lastColIndex;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TableRangeAddress)) {
            return false;
        }
        TableRangeAddress that = (TableRangeAddress) o;
        // Objects.equals boxes each int, which gives the same result as comparing with ==.
        return Objects.equals(firstRowIndex, that.firstRowIndex) &&
                Objects.equals(lastRowIndex, that.lastRowIndex) &&
                Objects.equals(firstColIndex, that.firstColIndex) &&
                Objects.equals(lastColIndex, that.lastColIndex);
    }

    @Override
    public int hashCode() {
        // Hashes the same four indexes that equals compares.
        return Objects.hash(firstRowIndex, lastRowIndex, firstColIndex, lastColIndex);
    }

}
