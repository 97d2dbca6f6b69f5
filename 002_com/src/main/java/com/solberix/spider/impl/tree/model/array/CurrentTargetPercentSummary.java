/*
 * Turns each shown column's gistSummary values into shares of that column's total, and caches the
 * results in a jagged array where NaN means not yet computed. The first read of any position fills
 * the whole column at once, so later reads of that column are lookups until flush resets it to
 * NaN.
 */
package com.solberix.spider.impl.tree.model.array;

import com.solberix.utils.data.NullUtils;

public class CurrentTargetPercentSummary extends AbstractTableCalSummary {
    private double[][] values;

    CurrentTargetPercentSummary(TreeArrayInfo treeArrayInfo, int expandSize) {
        super(expandSize);
        this.treeArrayInfo = treeArrayInfo;
        init();
    }

    @Override
    public void init() {
        this.values = new double[treeArrayInfo.getTreeDepth()][];
        for (int i = 0; i < values.length; i++) {
            if (isColShow(i)) {
                this.values[i] = new double[treeArrayInfo.getColumnDeep(i)];
                for (int j = 0; j < values[i].length; j++) {
                    values[i][j] = Double.NaN;
                }
            }
        }
    }

    @Override
    public double getShowSummary(int col, int pos) {
        // NaN marks a column that has not been computed yet
        if (NullUtils.isIllegal(this.values[col][pos])) {
            // The column is computed whole; for example, values 10, 30 and null sum to 40 and give
            // 0.25, 0.75 and -Double.MAX_VALUE.
            double[] targets = new double[this.values[col].length];
            double sum = 0;
            for (int i = 0; i < targets.length; i++) {
                targets[i] = gistSummary.getSummary(col, i);
                if (isNull(targets[i])) {
                    continue;
                }
                sum += targets[i];
            }
            for (int i = 0; i < targets.length; i++) {
                this.values[col][i] = divide(targets[i], sum);
            }
        }
        return this.values[col][pos];
    }

    /**
     * A null share yields -Double.MAX_VALUE, and a zero column total yields 0 instead of dividing.
     */
    private double divide(double v1, double v2) {
        if (isNull(v1)) {
            return -Double.MAX_VALUE;
        }
        if (v2 == 0D) {
            return 0D;
        }
        return v1 / v2;
    }

    private boolean isNull(double d) {
        return NullUtils.isNull(d) || NullUtils.isIllegal(d);
    }

    @Override
    public void flush() {
        for (int i = 0; i < values.length; i++) {
            if (isColShow(i)) {
                for (int j = 0; j < values[i].length; j++) {
                    values[i][j] = Double.NaN;
                }
            }
        }
    }
}
