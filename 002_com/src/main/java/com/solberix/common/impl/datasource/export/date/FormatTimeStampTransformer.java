/*
 * Truncates a date or time returned by a source to the hour, minute or second chosen at
 * construction and returns it as a java.sql.Timestamp.
 */
package com.solberix.common.impl.datasource.export.date;

import com.solberix.api.criterion.visitor.cast.DateFilterTransformer;
import com.solberix.constant.Type;
import com.solberix.foundation.constant.BICommonConstants;
import com.solberix.utils.data.DateUtils;
import com.solberix.utils.data.NullUtils;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * Turns the time a source gives back into the start of its time group: hour, minute or second,
 * or the time itself.
 */
public class FormatTimeStampTransformer implements DateFilterTransformer<java.util.Date, Timestamp> {

    /**
     * A BICommonConstants.GROUP code. Any code other than the three time groups only converts the
     * value.
     */
    private final int group;

    public FormatTimeStampTransformer(int group) {
        this.group = group;
    }

    @Override
    public Timestamp transform(java.util.Date date) {
        // Null-like input gives null rather than a timestamp.
        if (NullUtils.isNull(date)) {
            return null;
        }
        switch (group) {
            case BICommonConstants.GROUP.YMDH:
                return DateUtils.getDateHour(date);
            case BICommonConstants.GROUP.YMDHM:
                return DateUtils.getDateHourMinute(date);
            case BICommonConstants.GROUP.YMDHMS:
                return DateUtils.getDateHourMinuteSecond(date);
            // Other groups return DateUtils.getTimestamp of the value, with no truncation done
            // here.
            default:
                return DateUtils.getTimestamp(date);
        }
    }

    @Override
    public Type getValueType() {
        return Type.Timestamp;
    }
}
