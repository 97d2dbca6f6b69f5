/*
 * Turns a date into its week number in the year through DateUtils.getWeekCount, passing nulls
 * through.
 */
package com.solberix.common.impl.datasource.export.date.transform;

import com.solberix.api.criterion.visitor.cast.DateFilterTransformer;
import com.solberix.constant.Type;
import com.solberix.utils.data.DateUtils;
import com.solberix.utils.data.NullUtils;

import java.sql.Date;

/**
 * Turns the date a source gives back into the number of its week in the year.
 */
public class WeekCountTransformer implements DateFilterTransformer<java.util.Date, Integer> {

    @Override
    public Integer transform(java.util.Date date) {
        // Null-like dates give null, so an empty source cell stays empty rather than becoming a
        // week number.
        return NullUtils.isNull(date) ? null : DateUtils.getWeekCount(date);
    }

    @Override
    public Type getValueType() {
        return Type.Date;
    }
}
