/*
 * Computes the population variance of a group from three running totals: the sum of squares, the
 * sum, and the count of non-null values. The map step adds one row to each total, and the reduce
 * step adds another partial result's totals. The result, the mean of squares minus the squared
 * mean, is worked out only when read.
 */
package com.solberix.spider.algorithm.function.summary;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.ColReadService;
import com.solberix.constant.Type;
import com.solberix.spider.model.MultiColumnar;
import com.solberix.utils.AggUtils;
import com.solberix.utils.MathUtils;
import com.solberix.utils.data.NullUtils;

/**
 * 求方差, 先求平方和，再平均
 */
public class NumberVarianceValue extends AbstractSummaryValue {
    /**
     * These totals are package-visible so that reduceAccept can read them from the partial result
     * it merges.
     */
    double squareSum = -Double.MAX_VALUE;
    double sum = -Double.MAX_VALUE;
    double count = 0;

    public NumberVarianceValue(double squareSum, double sum, double count) {
        this.squareSum = squareSum;
        this.sum = sum;
        this.count = count;
    }

    public NumberVarianceValue() {
    }


    @Override
    public void mapAccept(ColReadService service, int row) {
        double delta = service.getDoubleDetailValue(row);
        squareSum = AggUtils.sum(squareSum, MathUtils.square(delta));
        sum = AggUtils.sum(sum, delta);
        // Null rows add nothing to the count, but delta goes to both sums unchanged, so
        // AggUtils.sum decides how a null is combined there.
        count = AggUtils.sum(count, NullUtils.isNull(delta) ? 0.0 : 1.0);
    }

    @Override
    public void reduceAccept(ColReadService service, int row) {
        NumberVarianceValue value = (NumberVarianceValue) ((SummaryValueReadable) service).getSummaryValue(row);
        squareSum = AggUtils.sum(squareSum, value.squareSum);
        sum = AggUtils.sum(sum, value.sum);
        count = AggUtils.sum(count, value.count);
    }

    @Override
    public double getDouble() {
        // For values 1, 2 and 3: squareSum is 14, sum is 6 and count is 3, so 14/3 minus 36/9
        // gives about 0.667.
        return MathUtils.minus(MathUtils.divide(squareSum, count), MathUtils.divide(MathUtils.square(sum), MathUtils.square(count)));
    }

    @Override
    public Columnar createEmptyColumnar(Type type) {
        return MultiColumnar.empty(type);
    }

    @Override
    public SummaryValue copyWith(int groupCount) {
        if (groupCount < 8) {
            return new NumberArrayVarianceValue(1024);
        }
        if (groupCount < 128) {
            return new NumberArrayVarianceValue(64);
        }
        if (groupCount < 1024) {
            return new NumberArrayVarianceValue(8);
        }
        return new NumberVarianceValue();
    }
}
