/*
 * Shows each row-header cell as the average of its sibling group (the children of its parent one
 * level up) at the same column-header cell. Averages are cached per column-header cell in map, as
 * one double[][] indexed by row level and position, and flush clears them.
 */
package com.solberix.spider.impl.bi.model.cross.summary;

import com.solberix.utils.AggUtils;
import com.solberix.utils.MathUtils;
import com.solberix.utils.data.NullUtils;

import java.util.HashMap;
import java.util.Map;

class GroupAvgCrossSummary extends GroupTableCalCrossSummary {
    /*
     * 使用中间变量记录已计算的值
     * */
    private Map<CrossColKey, double[][]> map;

    public GroupAvgCrossSummary(CrossInfo crossInfo) {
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
            // Finds the parent at the level above and the inclusive range of its children at this
            // level; for example, children 3 to 5 form a group of 3 and the sum is divided by 3.
            int fatherInfo = crossInfo.getFatherInfo(rowColumn, rowPos);
            int childStart = crossInfo.getChildStart(rowColumn - 1, fatherInfo);
            int childEnd = crossInfo.getChildEnd(rowColumn - 1, fatherInfo);
            double value = -Double.MAX_VALUE;
            for (int i = childStart; i <= childEnd; i++) {
                value = AggUtils.sum(value, gistSummary.getSummary(colColumn, colPos, rowColumn, i));
            }
            value = MathUtils.divide(value, childEnd - childStart + 1);

            // Writes the average into every sibling's slot, so later calls for any of them read
            // the cache instead of rescanning the group.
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
