/*
 * Standard deviation of a group, built on the variance accumulator. It inherits how squares, sums
 * and counts are gathered and merged, and takes the square root of the variance only when the
 * result is read.
 */
package com.solberix.spider.algorithm.function.summary;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.constant.Type;
import com.solberix.spider.model.MultiColumnar;
import com.solberix.utils.MathUtils;

public class NumberStddevValue extends NumberVarianceValue {

    public NumberStddevValue(double squareSum, double sum, double count) {
        super(squareSum, sum, count);
    }

    public NumberStddevValue() {
        super();
    }

    @Override
    public double getDouble() {
        // For values 1 and 5 the variance is 4.0, so this returns 2.0.
        return MathUtils.sqrt(super.getDouble());
    }

    @Override
    public Columnar createEmptyColumnar(Type type) {
        return MultiColumnar.empty(type);
    }

    @Override
    public SummaryValue copyWith(int groupCount) {
        if (groupCount < 8) {
            return new NumberArrayStddevValue(1024);
        }
        if (groupCount < 128) {
            return new NumberArrayStddevValue(64);
        }
        if (groupCount < 1024) {
            return new NumberArrayStddevValue(8);
        }
        return new NumberStddevValue();
    }
}
