/*
 * Counts non-null rows across slots indexed by row & (size - 1), and getDouble adds the slots
 * together.
 */
package com.solberix.spider.algorithm.function.summary;

import com.solberix.api.model.ColReadService;
import com.solberix.utils.AggUtils;

import java.util.Arrays;

public class NumberArrayCountValue extends NumberSummaryValue {

    private double[] values;

    private int mod;

    public NumberArrayCountValue(int size) {
        this.mod = size - 1;
        values = new double[size];
        Arrays.fill(values, 0);
    }

    @Override
    public void mapAccept(ColReadService service, int row) {
        if (!service.isDetailValueNull(row)) {
            this.values[row & mod] = AggUtils.sum(this.values[row & mod], 1);
        }
    }

    @Override
    public void reduceAccept(ColReadService service, int row) {
        // Partial inputs arrive as double detail values that already hold counts, so they are
        // added rather than counted as one row each.
        double delta = service.getDoubleDetailValue(row);
        this.values[row & mod] = AggUtils.sum(this.values[row & mod], delta);
    }

    @Override
    public double getDouble() {
        double sum = 0;
        for (double d : values) {
            sum = AggUtils.sum(sum, d);
        }
        return sum;
    }
}
