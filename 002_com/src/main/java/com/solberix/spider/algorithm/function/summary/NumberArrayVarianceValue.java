/*
 * Computes a population variance from three running totals per slot: sum of squares, sum, and
 * count of non-null values, with row r stored in slot r & (size - 1). The slots stay separate
 * until a result is needed. getDouble and get then collapse them through the three package-level
 * stat methods, which the stddev subclass also calls. reduceAccept expects NumberVarianceValue
 * partials, the form that get returns.
 */
package com.solberix.spider.algorithm.function.summary;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.ColReadService;
import com.solberix.constant.Type;
import com.solberix.spider.model.MultiColumnar;
import com.solberix.utils.AggUtils;
import com.solberix.utils.MathUtils;
import com.solberix.utils.data.NullUtils;

import java.util.Arrays;

public class NumberArrayVarianceValue extends AbstractSummaryValue {

    private double[] squareSum;

    private double[] sum;

    private double[] count;

    private int mod;

    public NumberArrayVarianceValue(int size) {
        this.squareSum = new double[size];
        Arrays.fill(this.squareSum, -Double.MAX_VALUE);
        this.sum = new double[size];
        Arrays.fill(this.sum, -Double.MAX_VALUE);
        this.count = new double[size];
        Arrays.fill(count, 0);
        // As with the other slotted values, size must be at least 1, and a power of two if every
        // slot is to be used.
        this.mod = size - 1;
    }

    @Override
    public void mapAccept(ColReadService service, int row) {
        double delta = service.getDoubleDetailValue(row);
        this.squareSum[row & mod] = AggUtils.sum(this.squareSum[row & mod], MathUtils.square(delta));
        this.sum[row & mod] = AggUtils.sum(this.sum[row & mod], delta);
        // A null detail value adds 0, so only rows with a value are counted.
        this.count[row & mod] = AggUtils.sum(this.count[row & mod], NullUtils.isNull(delta) ? 0 : 1);
    }

    @Override
    public void reduceAccept(ColReadService service, int row) {
        // The partial is read from the service's SummaryValueReadable view, and its three totals
        // are added slot-wise without squaring again.
        NumberVarianceValue value = ((SummaryValueReadable) service).getSummaryValue(row);
        this.squareSum[row & mod] = AggUtils.sum(this.squareSum[row & mod], value.squareSum);
        this.sum[row & mod] = AggUtils.sum(this.sum[row & mod], value.sum);
        this.count[row & mod] = AggUtils.sum(this.count[row & mod], value.count);
    }

    @Override
    public double getDouble() {
        // Computes squareSum/count minus sum²/count²; for the values 1, 2 and 3 that is 14/3 −
        // 36/9, about 0.667.
        return MathUtils.minus(MathUtils.divide(squareSumStat(), countStat()), MathUtils.divide(MathUtils.square(sumStat()), MathUtils.square(countStat())));
    }

    @Override
    public Columnar createEmptyColumnar(Type type) {
        return MultiColumnar.empty(type);
    }

    @Override
    public SummaryValue get() {
        return new NumberVarianceValue(squareSumStat(), sumStat(), countStat());
    }

    double squareSumStat() {
        double v = -Double.MAX_VALUE;
        for (double d : squareSum) {
            v = AggUtils.sum(v, d);
        }
        return v;
    }

    double sumStat() {
        double v = -Double.MAX_VALUE;
        for (double d : sum) {
            v = AggUtils.sum(v, d);
        }
        return v;
    }

    /**
     * Starts at 0 instead of -Double.MAX_VALUE, because the count slots are seeded with 0.
     */
    double countStat() {
        double v = 0;
        for (double d : count) {
            v = AggUtils.sum(v, d);
        }
        return v;
    }
}
