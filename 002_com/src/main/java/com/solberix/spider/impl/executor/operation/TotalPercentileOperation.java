/*
 * Collects accepted values and returns the given percentile by linear interpolation between the
 * two sorted values around position percentile × (count − 1).
 */
package com.solberix.spider.impl.executor.operation;

import com.solberix.base.list.DoubleList;
import com.solberix.utils.CompareUtils;

import java.util.Arrays;

class TotalPercentileOperation extends AbstractTotalOperation {
    private DoubleList summaries;
    private final double percentile;

    TotalPercentileOperation(double percentile) {
        this.percentile = percentile;
    }

    @Override
    public void init() {
        super.init();
        summaries = new DoubleList();
    }

    @Override
    protected void addNotNull(double d) {
        summaries.add(d);
    }

    @Override
    public double getSummary() {
        // An out-of-range percentile fails here, not at construction.
        if (percentile < 0 || percentile > 1) {
            throw new IllegalArgumentException("invalid parameter for aggregate function percentile");
        }
        double[] doubles = summaries.toArray();
        if (doubles.length == 0) {
            // No values gives -Double.MAX_VALUE.
            return -Double.MAX_VALUE;
        }
        int length = doubles.length;
        Arrays.sort(doubles);
        double rowNum = percentile * (length - 1);
        int floor = (int) Math.floor(rowNum);
        // E.g. values 10, 20, 30, 40 at percentile 0.5 give position 1.5, so 0.5 × 20 + 0.5 × 30 =
        // 25; a whole-number position returns that value directly.
        if (CompareUtils.isEqualDouble(rowNum, floor)) {
            return doubles[floor];
        } else {
            return (floor + 1 - rowNum) * doubles[floor] + (rowNum - floor) * doubles[floor + 1];
        }
    }

}
