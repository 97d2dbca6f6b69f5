/*
 * Divides each cell's gist summary by the total of the gist summaries over every column and row
 * sequence at the same col and row tree levels. That total is cached in gistSum[col][row] on first
 * use, and flush rebuilds the cache through init.
 */
package com.solberix.spider.impl.bi.model.cross.summary;

import com.solberix.utils.data.NullUtils;

public class CurrentTargetPercentCrossSummary extends AbstractTableCalCrossSummary {
    /**
     * Indexed [col][row] by tree depth; NaN marks a total that has not been computed.
     */
    private double[][] gistSum;

    CurrentTargetPercentCrossSummary(CrossInfo crossinfo) {
        this.crossInfo = crossinfo;
        init();
    }

    @Override
    public void init() {
        // Sized by column tree depth by row tree depth, so col and row must stay below those
        // depths.
        gistSum = initValues(crossInfo.getColTreeDepth(), crossInfo.getRowTreeDepth());
    }

    @Override
    public double getShowSummary(int row, int rowSequence, int col, int colSequence) {
        if (NullUtils.isIllegal(gistSum[col][row])) {
            double result = 0;
            // Sums over every column sequence j and row sequence k at this level, skipping null or
            // illegal values.
            for (int j = 0; j < crossInfo.getColColumnDeep(col); j++) {
                for (int k = 0; k < crossInfo.getColumnDeep(row); k++) {
                    double summary = gistSummary.getSummary(col, j, row, k);
                    if (isNull(summary)) {
                        continue;
                    }
                    result += summary;
                }
            }
            gistSum[col][row] = result;
        }
        // With a level total of 20 and a cell value of 5, the result is 0.25; null and zero cases
        // follow divide.
        return divide(gistSummary.getSummary(col, colSequence, row, rowSequence), gistSum[col][row]);
    }

    private double[][] initValues(int colLength, int rowLength) {
        double[][] values = new double[colLength][];
        for (int i = 0; i < values.length; i++) {
            values[i] = new double[rowLength];
            for (int j = 0; j < values[i].length; j++) {
                values[i][j] = Double.NaN;
            }
        }
        return values;
    }

    private double divide(double v1, double v2) {
        if (isNull(v1)) {
            return -Double.MAX_VALUE;
        }
        if (v2 == 0.0d) {
            return 0.0d;
        }
        return v1 / v2;
    }

    private boolean isNull(double d) {
        return NullUtils.isNull(d) || NullUtils.isIllegal(d);
    }

    @Override
    public void flush() {
        init();
    }
}
