/*
 * Keeps the largest string of a group. The first accepted row sets the value directly, and later
 * rows, in map or reduce steps, are folded in through AggUtils.max.
 */
package com.solberix.spider.algorithm.function.summary;

import com.solberix.api.model.ColReadService;
import com.solberix.utils.AggUtils;

public class StringMaxValue extends StringSummaryValue {
    /**
     * Marks that no row has been seen yet, so the first value, even a null, is taken as it is
     * instead of being compared.
     */
    private boolean first = true;
    private String value;

    @Override
    public void mapAccept(ColReadService service, int row) {
        if (first) {
            value = (String) service.getDetailValue(row);
            first = false;
        } else {
            value = AggUtils.max(value, (String) service.getDetailValue(row));
        }

    }

    @Override
    public void reduceAccept(ColReadService service, int row) {
        if (first) {
            value = (String) service.getDetailValue(row);
            first = false;
        } else {
            value = AggUtils.max(value, (String) service.getDetailValue(row));
        }
    }

    @Override
    public String getString() {
        return value;
    }

    @Override
    public SummaryValue copyWith(int groupCount) {
        return new StringMaxValue();
    }
}
