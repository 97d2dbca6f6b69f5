/*
 * Totals every node of a tree level with AggUtils.sum over gistSummary.getSummary(col, i), caching
 * one value per level. pos is ignored, so all nodes of a level share one total, and flush clears
 * the cache.
 */
package com.solberix.spider.impl.tree.model.array;

import com.solberix.utils.AggUtils;
import com.solberix.utils.data.NullUtils;

class AllSumSummary extends AbstractTableCalSummary {


    private double[] values;

    AllSumSummary(TreeArrayInfo treeArrayInfo, int expandSize) {
        super(expandSize);
        this.treeArrayInfo = treeArrayInfo;
        init();
    }

    @Override
    public void init() {
        this.values = new double[treeArrayInfo.getTreeDepth()];
        for (int i = 0; i < values.length; i++) {
            values[i] = Double.NaN;
        }
    }

    @Override
    public double getShowSummary(int col, int pos) {
        if (NullUtils.isIllegal(values[col])) {
            // The seed is the -Double.MAX_VALUE sentinel, so an empty level caches that sentinel.
            double value = -Double.MAX_VALUE;
            for (int i = 0; i < treeArrayInfo.getColumnDeep(col); i++) {
                value = AggUtils.sum(value, gistSummary.getSummary(col, i));
            }
            // The cached total is reused on later calls until flush resets it to NaN.
            values[col] = value;
            return values[col];
        }
        return values[col];
    }

    @Override
    public void flush() {
        for (int i = 0; i < values.length; i++) {
            values[i] = Double.NaN;
        }
    }
}
