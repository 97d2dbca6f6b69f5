/*
 * Maps a row count to a SortTool. Zero or negative gives EMPTY and exactly 1 gives SINGLE. From 2
 * up to 65536 gives INT_ARRAY_RE_SORT, and anything larger gives INT_ARRAY.
 */
package com.solberix.booster.map;

/**
 * Chooses a SortTool from the number of rows.
 */
public final class SortToolUtils {

    /**
     * Up to this many rows, rows are collected per group; above it the groups' own indexes are
     * used.
     */
    static final int RE_SORT_MAX_ROWS = 1 << 16;

    private SortToolUtils() {
    }

    public static SortTool getSortTool(int rowCount) {
        if (rowCount <= 0) {
            return SortTool.EMPTY;
        }
        if (rowCount == 1) {
            return SortTool.SINGLE;
        }
        // The bound is inclusive: 65536 rows still re-sort, while 65537 switch to INT_ARRAY.
        if (rowCount <= RE_SORT_MAX_ROWS) {
            return SortTool.INT_ARRAY_RE_SORT;
        }
        return SortTool.INT_ARRAY;
    }
}
