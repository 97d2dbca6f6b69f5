/*
 * Sums squared values per slot, with row r in slot r & (size - 1). getDouble adds the slots
 * together, starting from the same -Double.MAX_VALUE that each slot is given.
 */
package com.solberix.spider.algorithm.function.summary;

import com.solberix.api.model.ColReadService;
import com.solberix.utils.AggUtils;
import com.solberix.utils.MathUtils;

import java.util.Arrays;

public class NumberArraySquareSumValue extends NumberSummaryValue {

    private double[] values;

    private int mod;

    public NumberArraySquareSumValue(int size) {
        this.mod = size - 1;
        values = new double[size];
        Arrays.fill(values, -Double.MAX_VALUE);
    }

    @Override
    public void mapAccept(ColReadService service, int row) {
        double delta = service.getDoubleDetailValue(row);
        // Only raw rows are squared here.
        this.values[row & mod] = AggUtils.sum(this.values[row & mod], MathUtils.square(delta));
    }

    @Override
    public void reduceAccept(ColReadService service, int row) {
        // Partial inputs already hold sums of squares, so they are added without squaring again;
        // squaring here would turn a partial 14 into 196.
        double delta = service.getDoubleDetailValue(row);
        this.values[row & mod] = AggUtils.sum(this.values[row & mod], delta);
    }

    @Override
    public double getDouble() {
        double sum = -Double.MAX_VALUE;
        for (double d : values) {
            sum = AggUtils.sum(sum, d);
        }
        return sum;
    }
}
