/*
 * Shows each row-header cell as its descending rank within its sibling group at the same
 * column-header cell. At the root level it shows 1 when the cell has a value. map caches ranks per
 * column-header cell by row level and position. gistSummaryMap caches, per row level, the gist
 * values of all positions on that level. That array is built on the first group visited and reused
 * by the other groups on the level. flush empties both maps.
 */
package com.solberix.spider.impl.bi.model.cross.summary;

import com.solberix.spider.impl.tree.utils.RankSummaryUtils;
import com.solberix.spider.utils.SafeReferenceContainer;
import com.solberix.utils.CommonUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;

import java.util.HashMap;
import java.util.Map;

class GroupRankDescCrossSummary extends GroupTableCalCrossSummary {
    private Map<CrossColKey, double[][]> map;
    private Map<CrossColKey, SafeReferenceContainer<double[][]>> gistSummaryMap;

    public GroupRankDescCrossSummary(CrossInfo crossInfo) {
        this.crossInfo = crossInfo;
        init();
    }

    @Override
    public void init() {
        map = new HashMap<>();
        gistSummaryMap = new HashMap<>();
    }


    @Override
    public double getRealSummary(int rowColumn, int rowPos, int colColumn, int colPos) {
        CrossColKey key = CrossColKey.create(colPos, colColumn);
        SafeReferenceContainer<double[][]> gistTargetContainer = gistSummaryMap.computeIfAbsent(key, k -> SafeReferenceContainer.create(() -> new double[crossInfo.getRowTreeDepth()][]));
        double[][] values = map.computeIfAbsent(key, k -> initValues());
        if (NullUtils.isIllegal(values[rowColumn][rowPos])) {
            int fatherInfo = crossInfo.getFatherInfo(rowColumn, rowPos);
            int childStart = crossInfo.getChildStart(rowColumn - 1, fatherInfo);
            int childEnd = crossInfo.getChildEnd(rowColumn - 1, fatherInfo);
            double[] rowTargets = gistTargetContainer.get()[rowColumn];
            // A missing array means no group on this level has been ranked for this column-header
            // cell yet, so gist values are read for the whole level, sized from the rank cache
            // row.
            if (rowTargets == null) {
                //计算该列的所有指标信息
                rowTargets = new double[values[rowColumn].length];
                for (int i = 0; i < rowTargets.length; i++) {
                    rowTargets[i] = gistSummary.getSummary(colColumn, colPos, rowColumn, i);
                }
                gistTargetContainer.get()[rowColumn] = rowTargets;
            }
            double[] targets = rowTargets;
            Integer[] array = CommonUtils.initIndexArray(childEnd - childStart + 1, childStart);
            // The false flag selects descending order over the same ascending comparator of gist
            // values; the call writes ranks for childStart to childEnd into values[rowColumn],
            // which is then returned.
            RankSummaryUtils.sortForRankSummary(array, values[rowColumn], targets, childStart, childEnd, false, (o1, o2) -> CompareUtils.compare(targets[o1], targets[o2]));
            return values[rowColumn][rowPos];
        }
        return values[rowColumn][rowPos];
    }

    @Override
    protected double getRootSummary(int rowColumn, int rowPos, int colColumn, int colPos) {
        double summary = gistSummary.getSummary(colColumn, colPos, rowColumn, rowPos);
        return NullUtils.isIllegal(summary) || NullUtils.isNull(summary) ? -Double.MAX_VALUE : 1;
    }

    @Override
    public void flush() {
        map.clear();
        gistSummaryMap.clear();
    }
}
