/*
 * Counts every row in a group's index, nulls included, by taking the index's own count without
 * reading any column; merge adds counts together.
 */
package com.solberix.booster.summary;

import com.solberix.api.model.ColReadService;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.utils.AggUtils;

public class RowCountValue implements SummaryValue {

    private double value = 0;

    @Override
    public double getDouble() {
        return value;
    }

    @Override
    public void merge(SummaryValue summaryValue) {
        value = AggUtils.sum(value, summaryValue.getDouble());
    }

    @Override
    public void traversalAccept(ColReadService service, GroupValueIndex gvi) {
        // An empty index leaves value at 0.
        if (!gvi.isEmpty()) {
            value = gvi.count();
        }
    }
}
