/*
 * Immutable holder of the column to shuffle by and the shuffle size, with a toString that lists
 * both.
 */
package com.solberix.spider.compute.join.struct;

public class ShuffleInfo {
    private String shuffleColumn;
    private int shuffleSize;

    public ShuffleInfo(String shuffleColumn, int shuffleSize) {
        this.shuffleColumn = shuffleColumn;
        this.shuffleSize = shuffleSize;
    }

    public String getShuffleColumn() {
        return shuffleColumn;
    }

    public int getShuffleSize() {
        return shuffleSize;
    }

    @Override
    public String toString() {
        return "ShuffleInfo{" +
                "shuffleColumn='" + shuffleColumn + '\'' +
                ", shuffleSize=" + shuffleSize +
                '}';
    }
}
