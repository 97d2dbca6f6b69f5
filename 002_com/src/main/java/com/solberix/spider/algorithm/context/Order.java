/*
 * Holds two parallel arrays, kept as passed: entry i of each gives the i-th sort key's select
 * position and whether it ascends, so both must have the same length.
 */
package com.solberix.spider.algorithm.context;

/**
 * The sort of a query: the select positions sorted on, in order, and their directions.
 */
public class Order {
    private final int[] orderCols;
    private final boolean[] isAsc;

    public Order(int[] orderCols, boolean[] isAsc) {
        this.orderCols = orderCols;
        this.isAsc = isAsc;
    }

    public int size() {
        return orderCols.length;
    }

    public int orderCol(int index) {
        return orderCols[index];
    }

    public boolean isAsc(int index) {
        return isAsc[index];
    }
}
