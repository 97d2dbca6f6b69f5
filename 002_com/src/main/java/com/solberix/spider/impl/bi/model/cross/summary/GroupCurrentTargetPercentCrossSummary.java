/*
 * Shows each row-header cell as its share of its sibling group's total at the same column-header
 * cell. At the root level it shows 1 when the cell has a value. The group total is cached in map
 * only at the requested slot, so each sibling sums the group on its own first call. flush rebuilds
 * the cache through init.
 */
package com.solberix.spider.impl.bi.model.cross.summary;

import com.solberix.utils.AggUtils;
import com.solberix.utils.data.NullUtils;

import java.util.HashMap;
import java.util.Map;

public class GroupCurrentTargetPercentCrossSummary extends GroupTableCalCrossSummary {
    private Map<CrossColKey, double[][]> map;

    GroupCurrentTargetPercentCrossSummary(CrossInfo crossInfo) {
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
        if (NullUtils.isIllegal(values[rowColumn][rowPos])) {
            int fatherInfo = crossInfo.getFatherInfo(rowColumn, rowPos);
            int childStart = crossInfo.getChildStart(rowColumn - 1, fatherInfo);
            int childEnd = crossInfo.getChildEnd(rowColumn - 1, fatherInfo);
            // Sums the gist values of all siblings; for example, values 2, 3 and 5 give 10, so the
            // cell holding 3 then shows 0.3.
            double sum = 0;
            for (int i = childStart; i <= childEnd; i++) {
                sum = AggUtils.sum(sum, gistSummary.getSummary(colColumn, colPos, rowColumn, i));
            }
            values[rowColumn][rowPos] = sum;
        }
        return divide(gistSummary.getSummary(colColumn, colPos, rowColumn, rowPos), values[rowColumn][rowPos]);
    }

    @Override
    protected double getRootSummary(int rowColumn, int rowPos, int colColumn, int colPos) {
        double summary = gistSummary.getSummary(colColumn, colPos, rowColumn, rowPos);
        return NullUtils.isIllegal(summary) || NullUtils.isNull(summary) ? -Double.MAX_VALUE : 1;
    }

    /**
     * An empty own value gives -Double.MAX_VALUE, the value these classes return for a missing
     * result, and a zero total gives 0 instead of dividing by zero.
     */
    private double divide(double v1, double v2) {
        if (isNull(v1)) {
            return -Double.MAX_VALUE;
        }
        if (v2 == 0) {
            return 0;
        }
        return v1 / v2;
    }

    private boolean isNull(double d) {
        return NullUtils.isNull(d) || NullUtils.isIllegal(d);
    }

    @Override
    public void flush() {
        init();
    }
}
