/*
 * Supplies date helpers for the filter builders: truncating times to midnight boundaries,
 * converting selected values by group code, and mapping empty inputs to Constants.Null.INT.
 */
package com.solberix.direct.common.impl.helper.filter;

import com.solberix.constant.Constants;
import com.solberix.utils.StringUtils;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DateFilterParseUtils {

    /**
     * 86,400,000 ms, computed in int arithmetic, which fits because the product is below
     * Integer.MAX_VALUE.
     */
    public static final long ONE_DAY_MILLS = 1000 * 3600 * 24;

    public static final long ONE_SECOND_MILLS = 1000L;

    /**
     * Formats the time as yyyy-MM-dd in the default time zone and parses it back with 00:00:00,
     * which gives that day's midnight.
     */
    public static Timestamp getLeftDateValue(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = sdf.format(date);
        return Timestamp.valueOf(dateStr + " 00:00:00");
    }

    /**
     * Adds one day and then truncates, so any time within a day maps to the following midnight.
     */
    public static Timestamp getRightDateValue(long time) {
        return getLeftDateValue(time + ONE_DAY_MILLS);
    }

    /**
     * Groups 6 and 8 keep the values as they are, and every other group casts each value to Long
     * millis and wraps it in java.sql.Date.
     */
    public static List<Object> getDateValueList(List<Object> selectedValues, int group) {
        List<Object> list = new ArrayList<Object>();
        switch (group) {
            case 6:
            case 8:
                list.addAll(selectedValues);
                break;
            default:
                for (Object value : selectedValues) {
                    long time = (Long) value;
                    list.add(new Date(time));
                }
                break;
        }

        return list;
    }

    public static int parseInt(String value) {
        return StringUtils.isEmpty(value) ? Constants.Null.INT : Integer.parseInt(value);
    }

    public static int parseInt(Integer value) {
        return value == null ? Constants.Null.INT : value;
    }

    public static long formatRight(long timeMills) {
        return timeMills + 1L;
    }
}
