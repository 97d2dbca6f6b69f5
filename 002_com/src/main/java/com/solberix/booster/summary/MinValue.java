/*
 * Keeps the smallest double among a group's rows via AggUtils.min, both while traversing a
 * GroupValueIndex and when merging another summary's result.
 */
package com.solberix.booster.summary;

import com.solberix.api.model.ColReadService;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.utils.AggUtils;

public class MinValue implements SummaryValue {
    private double value = -Double.MAX_VALUE;

    @Override
    public double getDouble() {
        return value;
    }

    @Override
    public void merge(SummaryValue summaryValue) {
        // Only getDouble is read from the argument, so any SummaryValue kind can be combined here.
        value = AggUtils.min(value, summaryValue.getDouble());
    }

    @Override
    public void traversalAccept(final ColReadService service, GroupValueIndex gvi) {
        DoubleAction action = new DoubleAction() {
            @Override
            public void actionPerform(int row) {
                d = AggUtils.min(d, service.getDoubleDetailValue(row));
            }
        };
        gvi.traversal(action);
        value = action.getValue();
    }
}
