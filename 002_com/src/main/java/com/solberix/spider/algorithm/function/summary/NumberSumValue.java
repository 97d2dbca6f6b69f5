/*
 * Sums a group's numeric values. The map and reduce steps both add the row's double through
 * AggUtils.sum, so partial sums merge the same way as raw values.
 */
package com.solberix.spider.algorithm.function.summary;

import com.solberix.api.model.ColReadService;
import com.solberix.utils.AggUtils;

/**
 * 求和，将所有值相加，null值不相加
 */
public class NumberSumValue extends NumberSummaryValue {
    private double value = -Double.MAX_VALUE;

    @Override
    public void mapAccept(ColReadService service, int row) {
        value = AggUtils.sum(service.getDoubleDetailValue(row), value);
    }

    @Override
    public void reduceAccept(ColReadService service, int row) {
        value = AggUtils.sum(service.getDoubleDetailValue(row), value);
    }

    @Override
    public double getDouble() {
        return value;
    }

    @Override
    public SummaryValue copyWith(int groupCount) {
        // Thresholds: 5 groups gives size 1024, 100 gives 64 and 1000 gives 8, while 2000 gets a
        // single-value sum.
        if (groupCount < 8) {
            return new NumberArraySumValue(1024);
        }
        if (groupCount < 128) {
            return new NumberArraySumValue(64);
        }
        if (groupCount < 1024) {
            return new NumberArraySumValue(8);
        }
        return new NumberSumValue();
    }
}
