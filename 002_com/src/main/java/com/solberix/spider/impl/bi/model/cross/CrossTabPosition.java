/*
 * Value object of four ints, an x column and pos and a y column and pos, used as a HashMap key and
 * value by CrossTabInfoUtil; equals and hashCode cover all four.
 */
package com.solberix.spider.impl.bi.model.cross;

public class CrossTabPosition {
    private int xColumn;

    private int xPos;

    private int yColumn;

    private int yPos;

    public CrossTabPosition(int xColumn, int xPos, int yColumn, int yPos) {
        this.xColumn = xColumn;
        this.xPos = xPos;
        this.yColumn = yColumn;
        this.yPos = yPos;
    }

    public int getXColumn() {
        return xColumn;
    }

    public int getXPos() {
        return xPos;
    }

    public int getYColumn() {
        return yColumn;
    }

    public int getYPos() {
        return yPos;
    }

    /**
     * Prints as [xColumn xPos,yColumn yPos], for example [1 2,0 3].
     */
    @Override
    public String toString(){
        StringBuilder sb=new StringBuilder("[");
        sb.append(xColumn+" "+xPos+","+yColumn+" "+yPos);
        sb.append("]");
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CrossTabPosition that = (CrossTabPosition) o;

        if (xColumn != that.xColumn) return false;
        if (xPos != that.xPos) return false;
        if (yColumn != that.yColumn) return false;
        return yPos == that.yPos;

    }

    /**
     * Uses a 31-multiplier hash: (1,2,0,3) gives 1, then 33, then 1023, then 31716.
     */
    @Override
    public int hashCode() {
        int result = xColumn;
        result = 31 * result + xPos;
        result = 31 * result + yColumn;
        result = 31 * result + yPos;
        return result;
    }
}
