/*
 * Truncates a date returned by a source to the first day of the group chosen at construction and
 * returns it as a java.sql.Date.
 */
package com.solberix.common.impl.datasource.export.date;

import com.solberix.api.criterion.visitor.cast.DateFilterTransformer;
import com.solberix.constant.Type;
import com.solberix.foundation.constant.BICommonConstants;
import com.solberix.utils.data.DateUtils;
import com.solberix.utils.data.NullUtils;

import java.sql.Date;

/**
 * Turns the date a source gives back into the first day of its date group: year and season,
 * year and month, year and week, or month and day.
 */
public class FormatDateTransformer implements DateFilterTransformer<java.util.Date, Date> {

    /**
     * One of the BICommonConstants.GROUP codes. Codes other than the four handled ones only
     * convert the date.
     */
    private final int group;

    public FormatDateTransformer(int group) {
        this.group = group;
    }

    @Override
    public Date transform(java.util.Date date) {
        // Null, or any value NullUtils treats as null, gives null instead of a date.
        if (NullUtils.isNull(date)) {
            return null;
        }
        switch (group) {
            case BICommonConstants.GROUP.YS:
                return DateUtils.getYearSeason(date);
            case BICommonConstants.GROUP.YM:
                return DateUtils.getYearMonth(date);
            case BICommonConstants.GROUP.YW:
                return DateUtils.getYearWeekCount(date);
            case BICommonConstants.GROUP.MONTH_DAY:
                return DateUtils.getMonthDay(date);
            // Any other group code falls back to DateUtils.getDate on the value itself.
            default:
                return DateUtils.getDate(date);
        }
    }

    @Override
    public Type getValueType() {
        return Type.Date;
    }
}
