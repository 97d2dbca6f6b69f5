/*
 * Gives, for each cell, the gist summary divided by the sum that crossInfo reports for each shown
 * target at the same position. Ratios are computed lazily and cached per column key in a 2D array
 * indexed by row and rowSequence. The constructor sets crossInfo before init and builds the target
 * mapping last. flush drops the whole cache so that later reads recompute.
 */
package com.solberix.spider.impl.bi.model.cross.summary;

import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.data.NullUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Share of the gist summary in the sum of all shown targets at the same cell.
 */
public class CurrentDimensionPercentCrossSummary extends AbstractTableCalCrossSummary {
    /**
     * Keyed by CrossColKey.create(colSequence, col); each value is indexed [row][rowSequence].
     */
    private Map<CrossColKey, double[][]> map;
    /**
     * Maps each position in showTargets to that target's index in gistTargets.
     */
    private Map<Integer, Integer> showTargetToGistTargetMap;

    CurrentDimensionPercentCrossSummary(CrossInfo crossInfo, List<BITarget> gistTargets, List<BITarget> showTargets) {
        this.crossInfo = crossInfo;
        init();
        initShowTargetToGistTargetMap(gistTargets, showTargets);
    }


    @Override
    public void init() {
        map = new HashMap<CrossColKey, double[][]>();
    }

    private void initShowTargetToGistTargetMap(List<BITarget> gistTargets, List<BITarget> showTargets) {
        Map<Integer, Integer> result = new HashMap<Integer, Integer>();
        // If either list is null or empty, the mapping stays empty, so the denominator sums to 0.
        if (CollectionUtils.isNotEmpty(gistTargets) && CollectionUtils.isNotEmpty(showTargets)) {
            for (int i = 0; i < showTargets.size(); i++) {
                BITarget target = showTargets.get(i);
                // indexOf gives -1 for a shown target that is not in the gist list, and that -1 is
                // stored as is.
                int index = gistTargets.indexOf(target);
                result.put(i, index);
            }
        }
        showTargetToGistTargetMap = result;
    }

    @Override
    public double getShowSummary(int row, int rowSequence, int col, int colSequence) {
        CrossColKey crossColKey = CrossColKey.create(colSequence, col);
        double[][] value = map.get(crossColKey);
        if (value == null) {
            value = initValues();
            map.put(crossColKey, value);
        }
        // A slot counts as not yet computed while NullUtils.isIllegal holds for it; a computed
        // ratio is returned from the cache.
        if (NullUtils.isIllegal(value[row][rowSequence])) {
            double result = 0;
            Set<Integer> keySet = showTargetToGistTargetMap.keySet();
            for (int i : keySet) {
                int sequence = showTargetToGistTargetMap.get(i);
                double summary = crossInfo.getSummary(sequence, col, colSequence, row, rowSequence);
                // Null or illegal summaries are left out of the sum instead of spoiling it.
                if (isNull(summary)) {
                    continue;
                }
                result += summary;
            }
            // For example, a gist value of 3 over shown summaries 5, 4 and 3 gives 3 / 12 = 0.25.
            value[row][rowSequence] = divide(gistSummary.getSummary(col, colSequence, row, rowSequence), result);
        }
        return value[row][rowSequence];
    }


    /**
     * A null numerator yields -Double.MAX_VALUE; a zero denominator yields 0 instead of infinity
     * or NaN.
     */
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
        map.clear();
    }
}
