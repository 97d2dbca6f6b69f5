/*
 * Keeps the latest non-null date found across the rows of one group, and getDate returns it. If
 * every value was null, or no row came in, the result is null. Raw rows and partial results are
 * handled the same way, because the max of several maxes is the overall max.
 */
package com.solberix.spider.algorithm.function.summary;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.ColReadService;
import com.solberix.constant.Type;
import com.solberix.utils.CastUtils;

/**
 * The max latest date of the rows; null values are skipped, no value at all gives null.
 */
public class DateMaxValue extends AbstractSummaryValue {
    /**
     * Stays null until the first non-null date arrives.
     */
    private java.sql.Date value;

    @Override
    public void mapAccept(ColReadService service, int row) {
        // The value goes through CastUtils.toDate and is then normalized to java.sql.Date before
        // comparing.
        accept(toSqlDate(CastUtils.toDate(service.getDetailValue(row))));
    }

    @Override
    public void reduceAccept(ColReadService service, int row) {
        // Reads the partial result at the row as a plain date, so merging it is the same as
        // accepting a raw row.
        accept(toSqlDate(CastUtils.toDate(service.getDetailValue(row))));
    }

    private static java.sql.Date toSqlDate(java.util.Date date) {
        // A value that is already a java.sql.Date is returned as is, not copied.
        if (date == null || date instanceof java.sql.Date) {
            return (java.sql.Date) date;
        }
        return new java.sql.Date(date.getTime());
    }

    private void accept(java.sql.Date candidate) {
        if (candidate == null) {
            return;
        }
        // Strict greater-than, so when two dates are equal the one held first is kept.
        if (value == null || candidate.compareTo(value) > 0) {
            value = candidate;
        }
    }

    @Override
    public java.sql.Date getDate() {
        return value;
    }

    @Override
    public Columnar createEmptyColumnar(Type type) {
        return NumberSummaryValue.emptyColumnar(type);
    }

    @Override
    public SummaryValue copyWith(int groupCount) {
        // The copy starts empty; neither groupCount nor the current value carries over.
        return new DateMaxValue();
    }
}
