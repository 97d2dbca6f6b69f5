/*
 * Ranks the gist values of one tree column in ascending order and caches the ranks per column.
 * Only columns for which isColShow is true get an array, filled with NaN. The first read of a NaN
 * slot gathers every gist value in that column and lets RankSummaryUtils.sortForRankSummary write
 * the ranks into values[col]. flush refills the shown columns with NaN.
 */
package com.solberix.spider.impl.tree.model.array;

import com.solberix.spider.impl.tree.utils.RankSummaryUtils;
import com.solberix.utils.CommonUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;

import java.util.Arrays;

class RankAscSummary extends AbstractTableCalSummary {
    private double[][] values;

    RankAscSummary(TreeArrayInfo treeArrayInfo, int expandSize) {
        super(expandSize);
        this.treeArrayInfo = treeArrayInfo;
        init();
    }

    @Override
    public void init() {
        values = new double[treeArrayInfo.getTreeDepth()][];
        for (int i = 0; i < values.length; i++) {
            // Columns that are not shown keep a null entry and are never filled or flushed.
            if (isColShow(i)) {
                values[i] = new double[treeArrayInfo.getColumnDeep(i)];
                for (int j = 0; j < values[i].length; j++) {
                    values[i][j] = Double.NaN;
                }
            }
        }
    }

    @Override
    public double getShowSummary(int col, int pos) {
        // A NaN slot triggers ranking of the whole column, because values[col] is handed to the
        // sort as its output.
        if (NullUtils.isIllegal(values[col][pos])) {
            // Holds positions 0..n-1 that the sort reorders. The comparator compares the gist
            // values at those positions rather than the positions themselves.
            Integer[] array = CommonUtils.initIndexArray(values[col].length);
            double[] targets = new double[values[col].length];
            for (int i = 0; i < targets.length; i++) {
                targets[i] = gistSummary.getSummary(col, i);
            }
            // The true flag selects ascending ranking; RankDescSummary makes the same call with
            // false.
            RankSummaryUtils.sortForRankSummary(
                    array, values[col], targets,
                    0, values[col].length - 1,
                    true,
                    (o1, o2) ->
                            CompareUtils.compare(targets[o1], targets[o2])
            );
            return values[col][pos];
        } else {
            return values[col][pos];
        }
    }

    @Override
    public void flush() {
        for (int i = 0; i < values.length; i++) {
            if (isColShow(i)) {
                // Resetting to NaN makes the next read of any slot rerank its column from fresh
                // gist values.
                Arrays.fill(values[i], Double.NaN);
            }
        }
    }
}
