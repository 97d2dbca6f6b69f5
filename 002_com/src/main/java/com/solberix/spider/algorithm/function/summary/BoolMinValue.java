/*
 * Keeps the smallest boolean seen, combined through AggUtils.min. Map and reduce inputs are both
 * read as boolean detail values, so merging partials works exactly like reading rows.
 */
package com.solberix.spider.algorithm.function.summary;

import com.solberix.api.model.ColReadService;
import com.solberix.utils.AggUtils;

public class BoolMinValue extends BoolSummaryValue {

    private boolean first = true;

    private boolean value;

    @Override
    public void mapAccept(ColReadService service, int row) {
        // The first value is copied instead of compared, because value has no starting value to
        // compare with; with no input at all getBool returns false.
        if (first) {
            this.value = service.getBoolDetailValue(row);
            first = false;
            return;
        } else {
            this.value = AggUtils.min(value, service.getBoolDetailValue(row));
        }
    }

    @Override
    public void reduceAccept(ColReadService service, int row) {
        if (first) {
            this.value = service.getBoolDetailValue(row);
            first = false;
            return;
        } else {
            this.value = AggUtils.min(value, service.getBoolDetailValue(row));
        }
    }

    @Override
    public boolean getBool() {
        return value;
    }

    @Override
    public SummaryValue copyWith(int groupCount) {
        return new BoolMinValue();
    }
}
