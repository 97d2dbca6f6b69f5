/*
 * Keeps the smallest string of a group, starting from null and folding in each row through
 * AggUtils.min. The reduce step reuses mapAccept, because merging partial minima is the same
 * comparison.
 */
package com.solberix.spider.algorithm.function.summary;

import com.solberix.api.model.ColReadService;
import com.solberix.utils.AggUtils;

public class StringMinValue extends StringSummaryValue {
    private String value;

    @Override
    public void mapAccept(ColReadService service, int row) {
        value = AggUtils.min(value, (String) service.getDetailValue(row));
    }

    @Override
    public void reduceAccept(ColReadService service, int row) {
        mapAccept(service, row);
    }

    @Override
    public String getString() {
        return value;
    }

    @Override
    public SummaryValue copyWith(int groupCount) {
        return new StringMinValue();
    }
}
