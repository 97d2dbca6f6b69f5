/*
 * Routes each shown cell by row level. Level 0 goes to getRootSummary, which shows the gist value
 * unless a subclass overrides it. Deeper levels go to getRealSummary, whose implementations look
 * one level up at rowColumn - 1. gistSummary takes column coordinates before row ones.
 */
package com.solberix.spider.impl.bi.model.cross.summary;

public abstract class GroupTableCalCrossSummary extends AbstractTableCalCrossSummary {

    @Override
    public double getShowSummary(int rowColumn, int rowPos, int colColumn, int colPos) {
        if (isRootColumn(rowColumn)) {
            return getRootSummary(rowColumn, rowPos, colColumn, colPos);
        }
        return getRealSummary(rowColumn, rowPos, colColumn, colPos);
    }

    protected double getRootSummary(int rowColumn, int rowPos, int colColumn, int colPos) {
        return gistSummary.getSummary(colColumn, colPos, rowColumn, rowPos);
    }

    protected abstract double getRealSummary(int rowColumn, int rowPos, int colColumn, int colPos);


    protected boolean isRootColumn(int rowColumn) {
        return rowColumn == 0;
    }
}
