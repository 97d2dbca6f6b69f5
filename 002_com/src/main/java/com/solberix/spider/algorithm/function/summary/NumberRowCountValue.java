/*
 * Counts every row of a group, null or not, as a double. mapAccept adds 1 for each row.
 * reduceAccept adds partial counts read as doubles, and copyWith chooses a
 * NumberArrayRowCountValue below 1024 groups.
 */
package com.solberix.spider.algorithm.function.summary;

import com.solberix.api.model.ColReadService;
import com.solberix.utils.AggUtils;

/**
 * 求总行数，不区分值是否是null
 */
public class NumberRowCountValue extends NumberSummaryValue {
    private double value = 0;

    @Override
    public void mapAccept(ColReadService service, int row) {
        value = AggUtils.sum(1.0, value);
    }

    @Override
    public void reduceAccept(ColReadService service, int row) {
        // In the reduce step each row already holds a count, so partial counts 3 and 4 give 7.
        value = AggUtils.sum(service.getDoubleDetailValue(row), value);
    }

    @Override
    public double getDouble() {
        return value;
    }

    @Override
    public SummaryValue copyWith(int groupCount) {
        if (groupCount < 8) {
            return new NumberArrayRowCountValue(1024);
        }
        if (groupCount < 128) {
            return new NumberArrayRowCountValue(64);
        }
        if (groupCount < 1024) {
            return new NumberArrayRowCountValue(8);
        }
        return new NumberRowCountValue();
    }
}
