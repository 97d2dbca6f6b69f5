/*
 * Keeps the latest non-null timestamp found across the rows of one group, returned by
 * getTimestamp. If every value was null, or no row came in, the result is null. Partial results
 * merge exactly like raw rows, because the max of several maxes is the overall max.
 */
package com.solberix.spider.algorithm.function.summary;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.ColReadService;
import com.solberix.constant.Type;
import com.solberix.utils.CastUtils;

/**
 * The max latest timestamp of the rows; null values are skipped, no value at all gives null.
 */
public class TimestampMaxValue extends AbstractSummaryValue {
    /**
     * Stays null until the first non-null timestamp arrives.
     */
    private java.sql.Timestamp value;

    @Override
    public void mapAccept(ColReadService service, int row) {
        accept(CastUtils.toTimestamp(service.getDetailValue(row)));
    }

    @Override
    public void reduceAccept(ColReadService service, int row) {
        // Reads the partial result at the row as a plain timestamp value.
        accept(CastUtils.toTimestamp(service.getDetailValue(row)));
    }

    private void accept(java.sql.Timestamp candidate) {
        if (candidate == null) {
            return;
        }
        // Strict greater-than, so when two timestamps are equal the one held first is kept.
        if (value == null || candidate.compareTo(value) > 0) {
            value = candidate;
        }
    }

    @Override
    public java.sql.Timestamp getTimestamp() {
        return value;
    }

    @Override
    public Columnar createEmptyColumnar(Type type) {
        return NumberSummaryValue.emptyColumnar(type);
    }

    @Override
    public SummaryValue copyWith(int groupCount) {
        // The copy starts empty; neither groupCount nor the current value carries over.
        return new TimestampMaxValue();
    }
}
