/*
 * Caches running totals of gist summaries per shown column. The first read of a position that has
 * no legal value fills the whole column at once. flush marks every cell stale so the next read
 * recomputes it.
 */
package com.solberix.spider.impl.tree.model.array;

import com.solberix.utils.AggUtils;
import com.solberix.utils.data.NullUtils;

class TotalSummary extends AbstractTableCalSummary {
    private double[][] values;

    TotalSummary(TreeArrayInfo treeArrayInfo, int expandSize) {
        super(expandSize);
        this.treeArrayInfo = treeArrayInfo;
        init();
    }

    @Override
    public void init() {
        // One row per tree depth, allocated only for shown columns, so reading a hidden column
        // hits a null row.
        values = new double[treeArrayInfo.getTreeDepth()][];
        for (int i = 0; i < values.length; i++) {
            if (isColShow(i)) {
                values[i] = new double[treeArrayInfo.getColumnDeep(i)];
                for (int j = 0; j < values[i].length; j++) {
                    // NaN marks a cell as not yet computed.
                    values[i][j] = Double.NaN;
                }
            }
        }
    }

    @Override
    public double getShowSummary(int col, int pos) {

        // A cell that is still NaN triggers a fill of the whole column, not just the requested
        // position.
        if (NullUtils.isIllegal(values[col][pos])) {
            int[] posArray = treeArrayInfo.mergePos(col);
            // Each position in mergePos order gets the previous running total plus its own gist
            // summary. Example: summaries 3, 4 and 5 give 3, 7 and 12.
            values[col][posArray[0]] = gistSummary.getSummary(col, posArray[0]);
            for (int i = 1; i < posArray.length; i++) {
                values[col][posArray[i]] = AggUtils.sum(values[col][posArray[i - 1]], gistSummary.getSummary(col, posArray[i]));
            }
            return values[col][pos];
        } else {
            return values[col][pos];
        }

    }

    @Override
    public void flush() {
        // Resets shown columns to NaN; the arrays are kept, not reallocated.
        for (int i = 0; i < values.length; i++) {
            if (isColShow(i)) {
                for (int j = 0; j < values[i].length; j++) {
                    values[i][j] = Double.NaN;
                }
            }
        }
    }
}
