/*
 * Reuses the variance slots and changes only the outputs. getDouble takes the square root of the
 * variance, and get packs the three collapsed totals into a NumberStddevValue instead of a
 * NumberVarianceValue.
 */
package com.solberix.spider.algorithm.function.summary;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.constant.Type;
import com.solberix.spider.model.MultiColumnar;
import com.solberix.utils.MathUtils;

public class NumberArrayStddevValue extends NumberArrayVarianceValue {

    public NumberArrayStddevValue(int size) {
        super(size);
    }

    @Override
    public double getDouble() {
        return MathUtils.sqrt(super.getDouble());
    }

    @Override
    public SummaryValue get() {
        return new NumberStddevValue(squareSumStat(), sumStat(), countStat());
    }

    @Override
    public Columnar createEmptyColumnar(Type type) {
        return MultiColumnar.empty(type);
    }
}
