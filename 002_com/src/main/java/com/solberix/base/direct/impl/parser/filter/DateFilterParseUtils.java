/*
 * Converts epoch-millisecond values for date filters. Day bounds become midnight Timestamps in the
 * JVM default time zone, and raw selections become java.sql.Date unless grouped by year or month.
 */
package com.solberix.base.direct.impl.parser.filter;

import com.solberix.base.api.widget.group.DateWidgetGroup;
import com.solberix.constant.Constants;
import com.solberix.utils.StringUtils;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DateFilterParseUtils {
    public static final long ONE_SECOND_MILLS = 1000;
    public static final long ONE_DAY_MILLS = 24 * 60 * 60 * ONE_SECOND_MILLS;

    /**
     * Formats the instant as a local yyyy-MM-dd string and re-parses it with a zero time, so any
     * time during a day maps to 00:00:00 of that day.
     */
    public static Timestamp getLeftDateValue(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = sdf.format(date);
        return Timestamp.valueOf(dateStr + " 00:00:00");
    }

    /**
     * Start of the following day: a time at 15:30 moves 24 hours ahead, then truncates to the next
     * day's midnight.
     */
    public static Timestamp getRightDateValue(long time) {
        return getLeftDateValue(time + ONE_DAY_MILLS);
    }

    public static List<Object> getDateValueList(List<Object> selectedValues, DateWidgetGroup.Type group) {
        List<Object> list = new ArrayList<>();

        switch (group) {
            case YEAR:
            case MONTH:
                //年、月分组直接保留原值
                list.addAll(selectedValues);
                break;
            default:
                for (Object value : selectedValues) {
                    // Each value must be a boxed Long; the cast fails with ClassCastException for
                    // other boxed types such as Integer.
                    long time = (long) value;
                    list.add(new Date(time));
                }
                break;
        }
        return list;
    }

    public static int parseInt(String value) {
        // An empty string yields the Constants.Null.INT sentinel; non-numeric text throws
        // NumberFormatException.
        return StringUtils.isEmpty(value) ? Constants.Null.INT : Integer.parseInt(value);
    }

    public static int parseInt(Integer value) {
        return value == null ? Constants.Null.INT : value;
    }

    public static long formatRight(long timeMills) {
        return timeMills + 1;
    }
}
