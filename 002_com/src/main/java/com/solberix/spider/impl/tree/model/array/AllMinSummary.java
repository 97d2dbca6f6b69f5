/*
 * Takes the minimum over every node of a tree level using gistSummary and AggUtils.min, caching
 * one value per level until flush. pos is ignored. A result left illegal after the fold becomes
 * the -Double.MAX_VALUE sentinel.
 */
package com.solberix.spider.impl.tree.model.array;

import com.solberix.utils.AggUtils;
import com.solberix.utils.data.NullUtils;

class AllMinSummary extends AbstractTableCalSummary {


    private double[] values;

    AllMinSummary(TreeArrayInfo treeArrayInfo, int expandSize) {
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
            // The fold starts from NaN rather than -Double.MAX_VALUE, because a -Double.MAX_VALUE
            // seed would always be the minimum.
            double value = Double.NaN;
            for (int i = 0; i < treeArrayInfo.getColumnDeep(col); i++) {
                value = AggUtils.min(value, gistSummary.getSummary(col, i));
            }
            // This is reached when the level has no nodes or min never yields a legal value, and
            // it keeps the output in line with the other summaries.
            value = NullUtils.isIllegal(value) ? -Double.MAX_VALUE : value;
            values[col] = value;
            return value;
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
