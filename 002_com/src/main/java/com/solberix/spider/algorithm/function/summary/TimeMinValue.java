/*
 * Keeps the earliest non-null time found across the rows of one group, returned by getTime. If
 * every value was null, or no row came in, the result is null. Partial results merge exactly like
 * raw rows, because the min of several mins is the overall min.
 */
package com.solberix.spider.algorithm.function.summary;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.ColReadService;
import com.solberix.constant.Type;
import com.solberix.utils.CastUtils;

/**
 * The min earliest time of the rows; null values are skipped, no value at all gives null.
 */
public class TimeMinValue extends AbstractSummaryValue {
    /**
     * Stays null until the first non-null time arrives.
     */
    private java.sql.Time value;

    @Override
    public void mapAccept(ColReadService service, int row) {
        accept(CastUtils.toTime(service.getDetailValue(row)));
    }

    @Override
    public void reduceAccept(ColReadService service, int row) {
        // Reads the partial result at the row as a plain time value.
        accept(CastUtils.toTime(service.getDetailValue(row)));
    }

    private void accept(java.sql.Time candidate) {
        if (candidate == null) {
            return;
        }
        // Strict less-than, so when two times are equal the one held first is kept.
        if (value == null || candidate.compareTo(value) < 0) {
            value = candidate;
        }
    }

    @Override
    public java.sql.Time getTime() {
        return value;
    }

    @Override
    public Columnar createEmptyColumnar(Type type) {
        return NumberSummaryValue.emptyColumnar(type);
    }

    @Override
    public SummaryValue copyWith(int groupCount) {
        // The copy starts empty; neither groupCount nor the current value carries over.
        return new TimeMinValue();
    }
}
