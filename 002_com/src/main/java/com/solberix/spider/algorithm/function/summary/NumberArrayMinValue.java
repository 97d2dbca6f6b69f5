/*
 * Tracks a minimum per slot, sending row r to slot r & (size - 1). getDouble folds the slots with
 * AggUtils.min, starting from the same -Double.MAX_VALUE that each slot is given.
 */
package com.solberix.spider.algorithm.function.summary;

import com.solberix.api.model.ColReadService;
import com.solberix.utils.AggUtils;

import java.util.Arrays;

public class NumberArrayMinValue extends NumberSummaryValue {

    private double[] values;

    private int mod;

    public NumberArrayMinValue(int size) {
        this.mod = size - 1;
        values = new double[size];
        Arrays.fill(values, -Double.MAX_VALUE);
    }

    @Override
    public void mapAccept(ColReadService service, int row) {
        double delta = service.getDoubleDetailValue(row);
        this.values[row & mod] = AggUtils.min(this.values[row & mod], delta);
    }

    @Override
    public void reduceAccept(ColReadService service, int row) {
        // Map and reduce combine their input the same way: both read plain double detail values,
        // and the order of min steps does not change the result.
        double delta = service.getDoubleDetailValue(row);
        this.values[row & mod] = AggUtils.min(this.values[row & mod], delta);
    }

    @Override
    public double getDouble() {
        double sum = -Double.MAX_VALUE;
        for (double d : values) {
            sum = AggUtils.min(sum, d);
        }
        return sum;
    }
}
