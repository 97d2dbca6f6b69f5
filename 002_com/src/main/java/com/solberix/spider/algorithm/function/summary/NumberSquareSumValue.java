/*
 * Sums the squares of a group's values. The map step squares each row's double before adding it.
 * The reduce step adds partial sums that are already squared, so it must not square them again.
 */
package com.solberix.spider.algorithm.function.summary;

import com.solberix.api.model.ColReadService;
import com.solberix.utils.AggUtils;
import com.solberix.utils.MathUtils;

/**
 * 求平方和，每个值平方之后相加
 */
public class NumberSquareSumValue extends NumberSummaryValue {
    private double value = -Double.MAX_VALUE;

    @Override
    public void mapAccept(ColReadService service, int row) {
        value = AggUtils.sum(value, MathUtils.square(service.getDoubleDetailValue(row)));
    }

    @Override
    public void reduceAccept(ColReadService service, int row) {
        // In the map step, values 2 and 3 give 13. A reduce of partial results 13 and 4 then adds
        // them to 17 without squaring.
        value = AggUtils.sum(value, service.getDoubleDetailValue(row));
    }

    @Override
    public double getDouble() {
        return value;
    }

    @Override
    public SummaryValue copyWith(int groupCount) {
        if (groupCount < 8) {
            return new NumberArraySquareSumValue(1024);
        }
        if (groupCount < 128) {
            return new NumberArraySquareSumValue(64);
        }
        if (groupCount < 1024) {
            return new NumberArraySquareSumValue(8);
        }
        return new NumberSquareSumValue();
    }
}
