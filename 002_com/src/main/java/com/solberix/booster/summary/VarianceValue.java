/*
 * Computes population variance as mean of squares minus square of mean: traversal gathers sum of
 * squares, sum and row count, merge adds those three parts from another VarianceValue, and
 * getDouble combines them only when read.
 */
package com.solberix.booster.summary;

import com.solberix.api.model.ColReadService;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.utils.AggUtils;
import com.solberix.utils.MathUtils;

public class VarianceValue implements SummaryValue {
    private double sumSquare = -Double.MAX_VALUE;
    private double sum = -Double.MAX_VALUE;
    private int count = 0;

    @Override
    public double getDouble() {
        // For values 1, 2, 3: sumSquare 14, sum 6, count 3, so 14/3 - 36/9 = 4.667 - 4 = 0.667.
        return MathUtils.minus(MathUtils.divide(sumSquare, count), MathUtils.divide(MathUtils.square(sum), MathUtils.square(count)));
    }

    @Override
    public void merge(SummaryValue summaryValue) {
        // The argument must be a VarianceValue, else the cast throws ClassCastException.
        VarianceValue varianceValue = (VarianceValue) summaryValue;
        sumSquare = AggUtils.sum(sumSquare, varianceValue.sumSquare);
        sum = AggUtils.sum(sum, varianceValue.sum);
        count = AggUtils.sum(count, varianceValue.count);
    }

    @Override
    public void traversalAccept(final ColReadService service, GroupValueIndex gvi) {
        DoubleDoubleIntAction action = new DoubleDoubleIntAction() {
            @Override
            public void actionPerform(int row) {
                double value = service.getDoubleDetailValue(row);
                d1 = AggUtils.sum(d1, MathUtils.square(value));
                d2 = AggUtils.sum(d2, value);
                i++;
            }
        };
        gvi.traversal(action);
        sumSquare = action.getDouble1();
        sum = action.getDouble2();
        count = action.getInt();
    }
}
