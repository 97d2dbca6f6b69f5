/*
 * Immutable pair of row and column counts that OutOfBoundsException keeps beside its message; the
 * accessors are named without get, and toString prints them as RestrictionInfo{rows=500, cols=12}.
 */
package com.solberix.exception;

/**
 * Size of the data that went past a restriction: its rows and its columns.
 */
public class RestrictionInfo {

    private final int currentRowSize;

    private final int currentColSize;

    public RestrictionInfo(int currentRowSize, int currentColSize) {
        this.currentRowSize = currentRowSize;
        this.currentColSize = currentColSize;
    }

    public int currentRowSize() {
        return currentRowSize;
    }

    public int currentColSize() {
        return currentColSize;
    }

    @Override
    public String toString() {
        return "RestrictionInfo{rows=" + currentRowSize + ", cols=" + currentColSize + "}";
    }
}
