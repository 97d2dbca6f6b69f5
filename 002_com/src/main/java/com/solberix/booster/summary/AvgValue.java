/*
 * Computes an average for one group: traversalAccept walks a GroupValueIndex, adding each non-null
 * double and counting it, and merge adds another AvgValue's sum and count into this one. The
 * division happens only in getDouble, so partial results can be merged before it.
 */
package com.solberix.booster.summary;

import com.solberix.api.model.ColReadService;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.utils.AggUtils;
import com.solberix.utils.MathUtils;
import com.solberix.utils.data.NullUtils;

public class AvgValue implements SummaryValue {
    private double sum = -Double.MAX_VALUE;
    private int count = 0;

    @Override
    public double getDouble() {
        return MathUtils.divide(sum, count);
    }

    @Override
    public void merge(SummaryValue summaryValue) {
        // The argument must be an AvgValue, else the cast throws ClassCastException.
        AvgValue varianceValue = (AvgValue) summaryValue;
        sum = AggUtils.sum(sum, varianceValue.sum);
        count = AggUtils.sum(count, varianceValue.count);
    }

    @Override
    public void traversalAccept(final ColReadService service, GroupValueIndex gvi) {
        DoubleIntAction action = new DoubleIntAction() {
            @Override
            public void actionPerform(int row) {
                double value = service.getDoubleDetailValue(row);
                // Nulls are left out of both sum and count, so rows 2.0, null, 4.0 give 6.0 over
                // 2, an average of 3.0.
                if (!NullUtils.isNull(value)) {
                    d = AggUtils.sum(d, value);
                    i++;
                }
            }
        };
        gvi.traversal(action);
        sum = action.getDouble();
        count = action.getInt();
    }
}
