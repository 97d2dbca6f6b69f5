/*
 * Counts the rows of a group whose value is not null, as a double. mapAccept adds 1 for each
 * non-null row. reduceAccept adds partial counts read as doubles.
 */
package com.solberix.spider.algorithm.function.summary;

import com.solberix.api.model.ColReadService;
import com.solberix.utils.AggUtils;

/**
 * 求非空行数，每行只要非空就相加1
 */
public class NumberCountValue extends NumberSummaryValue {
    private double value = 0;

    @Override
    public void mapAccept(ColReadService service, int row) {
        if (!service.isDetailValueNull(row)) {
            value = AggUtils.sum(1.0, value);
        }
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
        // Fewer groups get a larger size argument: 5 groups gives 1024, 100 gives 64 and 1000
        // gives 8, while 1024 or more returns a single counter.
        if (groupCount < 8) {
            return new NumberArrayCountValue(1024);
        }
        if (groupCount < 128) {
            return new NumberArrayCountValue(64);
        }
        if (groupCount < 1024) {
            return new NumberArrayCountValue(8);
        }
        return new NumberCountValue();
    }
}
