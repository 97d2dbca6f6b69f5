/*
 * Ranks each cell's base value in descending order among all positions of the same row column,
 * within one column node. Ranks are cached per column node in a double[][] indexed by row column
 * and position. A whole row column is filled at once the first time one of its entries is still
 * illegal, and flush drops the cache.
 */
package com.solberix.spider.impl.bi.model.cross.summary;

import com.solberix.spider.impl.tree.utils.RankSummaryUtils;
import com.solberix.utils.CommonUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;

import java.util.HashMap;
import java.util.Map;

class RankDescCrossSummary extends AbstractTableCalCrossSummary {
    /**
     * 存储使用到的辅助排序数组
     */
    private Map<CrossColKey, double[][]> map;

    public RankDescCrossSummary(CrossInfo crossInfo) {
        this.crossInfo = crossInfo;
        init();
    }

    @Override
    public void init() {
        map = new HashMap<CrossColKey, double[][]>();
    }

    @Override
    public double getShowSummary(int rowColumn, int rowPos, int colColumn, int colPos) {
        // The cache key is the column node alone, so all row columns under that node share one
        // array.
        CrossColKey key = CrossColKey.create(colPos, colColumn);

        double[][] values = map.get(key);
        if (values == null) {
            values = initValues();
            map.put(key, values);
        }
        //获取某一排的位序
        if (NullUtils.isIllegal(values[rowColumn][rowPos])) {
            Integer[] array = CommonUtils.initIndexArray(values[rowColumn].length);
            final double[] targets = new double[values[rowColumn].length];
            // Collects the base value for each position i in this row column while the column node
            // stays fixed.
            for (int i = 0; i < targets.length; i++) {
                targets[i] = gistSummary.getSummary(colColumn, colPos, rowColumn, i);
            }
            // The false flag selects descending order; values[rowColumn] is the output row from
            // which the rank is read afterwards.
            RankSummaryUtils.sortForRankSummary(array, values[rowColumn], targets, 0, values[rowColumn].length - 1, false, (o1, o2) -> CompareUtils.compare(targets[o1], targets[o2]));

            return values[rowColumn][rowPos];
        } else {
            return values[rowColumn][rowPos];
        }

    }

    @Override
    public void flush() {
       map.clear();
    }
}
