/*
 * Month-day time group on java.sql.Date values. format drops the time of day, getNext moves by
 * whole calendar days, and diff counts the days between two formatted dates.
 */
package com.solberix.base.direct.impl.executor.datefill.date;

import java.sql.Date;
import java.util.Calendar;


public class DirectMDTimeGroup extends DirectDateTimeGroup {


    @Override
    public long diff(Object start, Object end) {
        // Counts the calendar days between the two dates, matching the steps of getNext. For example,
        // Feb 1 against Jan 31 gives 1.
        Calendar startCalendar = getCalendarByDate(format(start));
        Calendar endCalendar = getCalendarByDate(format(end));
        long millis = startCalendar.getTimeInMillis() - endCalendar.getTimeInMillis();
        // Rounding instead of truncating absorbs an hour gained or lost at a daylight-saving
        // change in the default time zone; e.g. 23 hours between two midnights still rounds to 1
        // day.
        return Math.round(millis / 86400000.0);
    }

    private Calendar getCalendarByDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }


    @Override
    public Date getNext(Object currentValue, int interval) {
        Calendar calendar = getCalendarByDate((Date) currentValue);
        // Adding to DAY_OF_MONTH rolls over into the next month and year; e.g. Dec 31 plus 1 gives
        // Jan 1 of the next year.
        calendar.add(Calendar.DAY_OF_MONTH, interval);
        return new Date(calendar.getTime().getTime());
    }


    @Override
    public Date format(Object value) {
        if (value != null) {
            Calendar calendar = getCalendarByDate((Date) value);
            // The month and day are written back unchanged and the year is left alone; only the
            // time fields below are zeroed.
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            return new Date(calendar.getTime().getTime());
        }
        return null;
    }
}
