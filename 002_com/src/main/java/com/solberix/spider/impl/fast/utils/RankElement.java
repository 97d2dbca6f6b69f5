/*
 * Holds a rank index together with a row index; both are set once in the constructor and only read
 * afterwards.
 */
package com.solberix.spider.impl.fast.utils;

public class RankElement {
    private int rankIndex;
    private int rowIndex;

    public RankElement(int rankIndex, int rowIndex) {
        this.rankIndex = rankIndex;
        this.rowIndex = rowIndex;

    }

    public int getRankIndex() {
        return rankIndex;
    }

    public int getRowIndex() {
        return rowIndex;
    }
}
