/*
 * Shows each row-header cell as the maximum over its sibling group (the children of its parent one
 * level up) at the same column-header cell. Results are cached per column-header cell in map,
 * indexed by row level and position. Each result is written to every sibling at once, so the group
 * is scanned a single time. flush drops the cache.
 */
package com.solberix.spider.impl.bi.model.cross.summary;

import com.solberix.utils.AggUtils;
import com.solberix.utils.data.NullUtils;

import java.util.HashMap;
import java.util.Map;

class GroupMaxCrossSummary extends GroupTableCalCrossSummary {
    private Map<CrossColKey, double[][]> map;

    public GroupMaxCrossSummary(CrossInfo crossInfo) {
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
            // A slot still holding an illegal value has not been computed yet; the parent's
            // children at this level span childStart to childEnd inclusive.
            int fatherInfo = crossInfo.getFatherInfo(rowColumn, rowPos);
            int childStart = crossInfo.getChildStart(rowColumn - 1, fatherInfo);
            int childEnd = crossInfo.getChildEnd(rowColumn - 1, fatherInfo);
            double value = -Double.MAX_VALUE;
            for (int i = childStart; i <= childEnd; i++) {
                value = AggUtils.max(value, gistSummary.getSummary(colColumn, colPos, rowColumn, i));
            }
            for (int i = childStart; i <= childEnd; i++) {
                values[rowColumn][i] = value;
            }
            return values[rowColumn][rowPos];
        }
        return values[rowColumn][rowPos];
    }

    @Override
    public void flush() {
        map.clear();
    }
}
