/*
 * Map key for a column node, made of its position and column level; equality and hash use both
 * fields.
 */
package com.solberix.spider.impl.bi.model.cross.summary;

class CrossColKey {
    private int colPos;
    private int colColumn;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CrossColKey that = (CrossColKey) o;

        if (colPos != that.colPos) return false;
        return colColumn == that.colColumn;

    }

    @Override
    public int hashCode() {
        // The hash is 31 * colPos + colColumn, so (2, 5) hashes to 67. There are no setters, so a
        // key cannot change once it is in a map.
        int result = colPos;
        result = 31 * result + colColumn;
        return result;
    }

    private CrossColKey(int colPos, int colColumn) {
        this.colPos = colPos;
        this.colColumn = colColumn;
    }

    public static CrossColKey create(int colPos, int colColumn) {
        return new CrossColKey(colPos, colColumn);
    }
}
