/*
 * Tracks the smallest value of a group. The map and reduce steps both fold a row's double into the
 * running minimum through AggUtils.min, so partial minima merge like raw values.
 */
package com.solberix.spider.algorithm.function.summary;

import com.solberix.api.model.ColReadService;
import com.solberix.utils.AggUtils;

public class NumberMinValue extends NumberSummaryValue {
    private double value = -Double.MAX_VALUE;

    @Override
    public void mapAccept(ColReadService service, int row) {
        value = AggUtils.min(service.getDoubleDetailValue(row), value);
    }

    @Override
    public void reduceAccept(ColReadService service, int row) {
        value = AggUtils.min(service.getDoubleDetailValue(row), value);
    }

    @Override
    public double getDouble() {
        return value;
    }

    @Override
    public SummaryValue copyWith(int groupCount) {
        // Fewer groups get a larger size argument: under 8 gives 1024, under 128 gives 64 and
        // under 1024 gives 8; otherwise a single-value instance is returned.
        if (groupCount < 8) {
            return new NumberArrayMinValue(1024);
        }
        if (groupCount < 128) {
            return new NumberArrayMinValue(64);
        }
        if (groupCount < 1024) {
            return new NumberArrayMinValue(8);
        }
        return new NumberMinValue();
    }
}
