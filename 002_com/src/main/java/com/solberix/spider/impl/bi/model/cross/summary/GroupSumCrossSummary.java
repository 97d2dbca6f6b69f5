/*
 * Shows each row-header cell as the sum over its sibling group (the children of its parent one
 * level up) at the same column-header cell. Sums are cached per column-header cell in map, indexed
 * by row level and position, and written to every sibling at once. flush clears them.
 */
package com.solberix.spider.impl.bi.model.cross.summary;

import com.solberix.utils.AggUtils;
import com.solberix.utils.data.NullUtils;

import java.util.HashMap;
import java.util.Map;

class GroupSumCrossSummary extends GroupTableCalCrossSummary {
    /**
     * 使用中间变量记录已计算的值
     */
    private Map<CrossColKey, double[][]> map;

    public GroupSumCrossSummary(CrossInfo crossInfo) {
        this.crossInfo = crossInfo;
        init();
    }

    @Override
    public void init() {
        map = new HashMap<>();
    }

    @Override
    protected double getRealSummary(int rowColumn, int rowPos, int colColumn, int colPos) {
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
            // Locates the parent one level up and the inclusive range of its children at this
            // level; for example, children 4 to 6 form a group of 3 cells that all receive the
            // same sum.
            int fatherInfo = crossInfo.getFatherInfo(rowColumn, rowPos);
            int childStart = crossInfo.getChildStart(rowColumn - 1, fatherInfo);
            int childEnd = crossInfo.getChildEnd(rowColumn - 1, fatherInfo);
            double value = -Double.MAX_VALUE;
            for (int i = childStart; i <= childEnd; i++) {
                value = AggUtils.sum(value, gistSummary.getSummary(colColumn, colPos, rowColumn, i));
            }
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
