/*
 * Tracks the largest value of a group. The map and reduce steps both fold a row's double into the
 * running maximum through AggUtils.max, so partial maxima merge the same way as raw values.
 */
package com.solberix.spider.algorithm.function.summary;

import com.solberix.api.model.ColReadService;
import com.solberix.utils.AggUtils;

public class NumberMaxValue extends NumberSummaryValue {
    private double value = -Double.MAX_VALUE;

    @Override
    public void mapAccept(ColReadService service, int row) {
        value = AggUtils.max(service.getDoubleDetailValue(row), value);
    }

    @Override
    public void reduceAccept(ColReadService service, int row) {
        value = AggUtils.max(service.getDoubleDetailValue(row), value);
    }

    @Override
    public double getDouble() {
        return value;
    }

    @Override
    public SummaryValue copyWith(int groupCount) {
        // The group count picks the size argument: under 8 gives 1024, under 128 gives 64 and
        // under 1024 gives 8.
        if (groupCount < 8) {
            return new NumberArrayMaxValue(1024);
        }
        if (groupCount < 128) {
            return new NumberArrayMaxValue(64);
        }
        if (groupCount < 1024) {
            return new NumberArrayMaxValue(8);
        }
        return new NumberMaxValue();
    }
}
