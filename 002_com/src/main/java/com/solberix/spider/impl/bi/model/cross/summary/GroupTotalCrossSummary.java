/*
 * Shows each row-header cell as a running total across its sibling group, in position order, at
 * the same column-header cell. The whole group's totals are computed on the first call for any
 * sibling and cached per column-header cell in map; flush clears them.
 */
package com.solberix.spider.impl.bi.model.cross.summary;

import com.solberix.utils.AggUtils;
import com.solberix.utils.data.NullUtils;

import java.util.HashMap;
import java.util.Map;

class GroupTotalCrossSummary extends GroupTableCalCrossSummary {
    private Map<CrossColKey, double[][]> map;

    public GroupTotalCrossSummary(CrossInfo crossInfo) {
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
         * 该分组尚未计算时，计算并缓存整组的累计值.
         */
        if (NullUtils.isIllegal(values[rowColumn][rowPos])) {
            int fatherInfo = crossInfo.getFatherInfo(rowColumn, rowPos);
            int childStart = crossInfo.getChildStart(rowColumn - 1, fatherInfo);
            int childEnd = crossInfo.getChildEnd(rowColumn - 1, fatherInfo);
            // The first child keeps its own gist value, and each later child adds its value to the
            // previous total; for example, 2, 3 and 5 become 2, 5 and 10.
            values[rowColumn][childStart] = gistSummary.getSummary(colColumn, colPos, rowColumn, childStart);
            for (int iPos = childStart + 1; iPos <= childEnd; iPos++) {
                values[rowColumn][iPos] = AggUtils.sum(values[rowColumn][iPos - 1], gistSummary.getSummary(colColumn, colPos, rowColumn, iPos));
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
