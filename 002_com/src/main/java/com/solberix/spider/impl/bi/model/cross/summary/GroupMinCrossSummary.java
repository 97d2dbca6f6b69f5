/*
 * Shows each row-header cell as the minimum over its sibling group (the children of its parent one
 * level up) at the same column-header cell. Results are cached per column-header cell in map,
 * indexed by row level and position, and flush drops the cache.
 */
package com.solberix.spider.impl.bi.model.cross.summary;

import com.solberix.utils.AggUtils;
import com.solberix.utils.data.NullUtils;

import java.util.HashMap;
import java.util.Map;

class GroupMinCrossSummary extends GroupTableCalCrossSummary {
    private Map<CrossColKey, double[][]> map;

    public GroupMinCrossSummary(CrossInfo crossInfo) {
        this.crossInfo = crossInfo;
        init();
    }

    @Override
    public void init() {
        map = new HashMap<>();
    }

    @Override
    public double getRealSummary(int rowColumn, int rowPos, int colColumn, int colPos) {

        CrossColKey key = CrossColKey.create(colPos, colColumn);
        double[][] values = map.get(key);
        if (values == null) {
            values = initValues();
            map.put(key, values);
        }
        /**
         * 该分组尚未计算时，计算并缓存整组的值.
         */
        if (NullUtils.isIllegal(values[rowColumn][rowPos])) {
            int fatherInfo = crossInfo.getFatherInfo(rowColumn, rowPos);
            int childStart = crossInfo.getChildStart(rowColumn - 1, fatherInfo);
            int childEnd = crossInfo.getChildEnd(rowColumn - 1, fatherInfo);
            double value = Double.NaN;
            for (int i = childStart; i <= childEnd; i++) {
                value = AggUtils.min(value, gistSummary.getSummary(colColumn, colPos, rowColumn, i));
            }
            // An illegal result would leave the group looking uncomputed and trigger a rescan on
            // every call, so it is stored as -Double.MAX_VALUE instead.
            if (NullUtils.isIllegal(value)) {
                value = -Double.MAX_VALUE;
            }
            // Every sibling shares the result, so later calls for any of them read the cache.
            for (int i = childStart; i <= childEnd; i++) {
                values[rowColumn][i] = value;
            }
            return value;
        }
        return values[rowColumn][rowPos];
    }

    @Override
    public void flush() {
        map.clear();
    }
}
