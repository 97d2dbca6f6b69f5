package com.solberix.booster.map;

/**
 * How the groups of a dimension are found for a set of rows.
 */
public enum SortTool {
    /**
     * no rows
     */
    EMPTY,
    /**
     * one row, so one group
     */
    SINGLE,
    /**
     * many rows: the distinct dictionary indexes are kept and each group's rows are taken from
     * the column's group index
     */
    INT_ARRAY,
    /**
     * few rows: the rows are collected per dictionary index
     */
    INT_ARRAY_RE_SORT
}
