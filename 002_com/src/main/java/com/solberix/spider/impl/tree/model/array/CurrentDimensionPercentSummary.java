/*
 * Computes, for each shown tree column and position, the gistSummary value divided by the sum of
 * the selected targets' summaries from treeArrayInfo, and caches each result in a jagged array
 * where NaN means not yet computed. The constructor must assign treeArrayInfo before init, because
 * init sizes the cache from it; it then maps each shown target to its index in the full target
 * list. flush resets the cache so later reads recompute.
 */
package com.solberix.spider.impl.tree.model.array;

import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.data.NullUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CurrentDimensionPercentSummary extends AbstractTableCalSummary {
    /**
     * One row per tree column; rows of columns that isColShow rejects stay null, so getShowSummary
     * must only be called with a shown column.
     */
    private double[][] values;
    private Map<Integer, Integer> showTargetToGistTargetMap;

    CurrentDimensionPercentSummary(TreeArrayInfo treeArrayInfo, List<BITarget> biTargets, List<BITarget> selectedTargets, int expandSize) {
        super(expandSize);
        this.treeArrayInfo = treeArrayInfo;
        init();
        initShowTargetToGistTargetMap(biTargets, selectedTargets);

    }

    /**
     * Maps each position in selectedTargets to its index in biTargets, and a target absent from
     * biTargets gets -1 from indexOf; an empty list leaves the map empty, so every sum stays zero.
     */
    private void initShowTargetToGistTargetMap(List<BITarget> biTargets, List<BITarget> selectedTargets) {
        Map<Integer, Integer> map = new HashMap<Integer, Integer>();
        if (CollectionUtils.isNotEmpty(biTargets) && CollectionUtils.isNotEmpty(selectedTargets)) {
            for (int i = 0; i < selectedTargets.size(); i++) {
                BITarget biTarget = selectedTargets.get(i);
                int index = biTargets.indexOf(biTarget);
                map.put(i, index);
            }
        }
        showTargetToGistTargetMap = map;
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
        // NaN marks a value that has not been computed yet
        if (NullUtils.isIllegal(this.values[col][pos])) {
            // Null or illegal target summaries are skipped; for example, 40, null and 60 sum to
            // 100, and a gist value of 25 then gives 0.25.
            double sum = 0;
            for (int index : showTargetToGistTargetMap.keySet()) {
                int gistIndex = showTargetToGistTargetMap.get(index);
                double summary = treeArrayInfo.getSummary(gistIndex, col, pos);
                if (isNull(summary)) {
                    continue;
                }
                sum += summary;
            }
            this.values[col][pos] = divide(gistSummary.getSummary(col, pos), sum);
        }
        return this.values[col][pos];
    }

    /**
     * A null numerator yields -Double.MAX_VALUE, and a zero denominator yields 0 rather than an
     * infinite or NaN result.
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
