/*
 * Counts a group's rows whose cell is not null, and adds counts together on merge so partial
 * counts combine into a total.
 */
package com.solberix.booster.summary;

import com.solberix.api.model.ColReadService;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.utils.AggUtils;

public class CountValue implements SummaryValue {
    private double value = 0;

    @Override
    public double getDouble() {
        return value;
    }

    @Override
    public void merge(SummaryValue summaryValue) {
        // Only getDouble is read from the argument, so any SummaryValue kind can be added in.
        value = AggUtils.sum(value, summaryValue.getDouble());
    }

    @Override
    public void traversalAccept(final ColReadService service, GroupValueIndex gvi) {
        // An empty index leaves value at 0 and builds no action.
        if (!gvi.isEmpty()) {
            DoubleAction action = new DoubleAction(0.0) {
                @Override
                public void actionPerform(int row) {
                    if (!service.isDetailValueNull(row)) {
                        d = AggUtils.sum(d, 1.0);
                    }
                }
            };
            gvi.traversal(action);
            value = action.getValue();
        }
    }
}
