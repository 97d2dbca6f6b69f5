/*
 * Adds up each row's double over a group through AggUtils.sum, and on merge adds another summary's
 * getDouble, so partial sums combine into one.
 */
package com.solberix.booster.summary;

import com.solberix.api.model.ColReadService;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.utils.AggUtils;

public class SumValue implements SummaryValue {

    private double value = -Double.MAX_VALUE;

    @Override
    public double getDouble() {
        return value;
    }

    @Override
    public void merge(SummaryValue summaryValue) {
        value = AggUtils.sum(value, summaryValue.getDouble());
    }

    @Override
    public void traversalAccept(final ColReadService service, GroupValueIndex gvi) {
        DoubleAction action = new DoubleAction() {
            @Override
            public void actionPerform(int row) {
                // Each row goes straight to AggUtils.sum with no null check here, so null handling
                // rests there.
                d = AggUtils.sum(d, service.getDoubleDetailValue(row));
            }
        };
        gvi.traversal(action);
        value = action.getValue();
    }
}
