/*
 * Static helpers for date filters: they snap epoch milliseconds to the start of a day, turn
 * selected values into java.sql.Date objects for day-level groups, and map empty or null integers
 * to a fixed negative constant instead of failing.
 */
package com.solberix.base.spider.impl.parser.filter;

import com.solberix.base.api.widget.group.DateWidgetGroup;
import com.solberix.utils.StringUtils;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DateFilterParseUtils {
    public static final long ONE_DAY_MILLS = 24L * 60 * 60 * 1000;
    public static final long ONE_SECOND_MILLS = 1000;

    /**
     * Formats the instant as yyyy-MM-dd in the JVM default time zone, then rebuilds a Timestamp at
     * 00:00:00 of that day, so any moment within a day yields that day's start.
     */
    public static Timestamp getLeftDateValue(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = sdf.format(date);
        return Timestamp.valueOf(dateStr + " 00:00:00");
    }

    /**
     * Start of the following day: adds 24 hours, then truncates through getLeftDateValue.
     */
    public static Timestamp getRightDateValue(long time) {
        return getLeftDateValue(time + ONE_DAY_MILLS);
    }

    public static List<Object> getDateValueList(List<Object> selectedValues, DateWidgetGroup.Type group) {
        List<Object> list = new ArrayList<>();
        switch (group) {
            case YEAR:
            case MONTH:
                list.addAll(selectedValues);
                break;
            // Groups other than year and month expect each value to be a boxed Long of epoch
            // milliseconds; the cast fails on any other type.
            default:
                for (Object value : selectedValues) {
                    long time = (long) value;
                    list.add(new Date(time));
                }
                break;
        }
        return list;
    }

    public static int parseInt(String value) {
        return StringUtils.isEmpty(value) ? -1 * Integer.MAX_VALUE + 6 : Integer.parseInt(value);
    }

    public static int parseInt(Integer value) {
        return value == null ? -1 * Integer.MAX_VALUE + 6 : value;
    }

    public static long formatRight(long timeMills) {
        return timeMills + 1;
    }
}
