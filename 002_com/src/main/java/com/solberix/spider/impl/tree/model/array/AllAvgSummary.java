/*
 * Averages a whole tree level. It folds gistSummary.getSummary(col, i) over every node i of that
 * level with AggUtils.sum, divides by the level's node count, and keeps one cached value per level
 * until flush. pos is ignored, so every node of a level gets the same result.
 */
package com.solberix.spider.impl.tree.model.array;

import com.solberix.utils.AggUtils;
import com.solberix.utils.MathUtils;
import com.solberix.utils.data.NullUtils;

class AllAvgSummary extends AbstractTableCalSummary {


    private double[] values;

    AllAvgSummary(TreeArrayInfo treeArrayInfo, int expandSize) {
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
            // The sum is seeded with -Double.MAX_VALUE, the same sentinel the other summaries use
            // for no value.
            double value = -Double.MAX_VALUE;
            for (int i = 0; i < treeArrayInfo.getColumnDeep(col); i++) {
                value = AggUtils.sum(value, gistSummary.getSummary(col, i));
            }
            // The divisor is the full node count of the level, so a level of three nodes whose sum
            // is 12 caches 12 / 3 = 4.
            values[col] = MathUtils.divide(value, treeArrayInfo.getColumnDeep(col));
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
