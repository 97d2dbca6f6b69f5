/*
 * Year-month time group on java.sql.Date values. format snaps a date to midnight on the first of
 * its month, getNext adds whole months, and diff counts the months between two formatted dates.
 */
package com.solberix.base.direct.impl.executor.datefill.date;

import java.sql.Date;
import java.util.Calendar;


public class DirectYMTimeGroup extends DirectDateTimeGroup {


    @Override
    public long diff(Object start, Object end) {
        Calendar startCalendar = getCalendarByDate(format(start));
        Calendar endCalendar = getCalendarByDate(format(end));
        int year = startCalendar.get(Calendar.YEAR) - endCalendar.get(Calendar.YEAR);
        int month = startCalendar.get(Calendar.MONTH) - endCalendar.get(Calendar.MONTH);
        // The month part may go negative; e.g. Jan 2021 against Nov 2020 gives 1*12 + (0-10) = 2.
        return year * 12 + month;
    }

    private Calendar getCalendarByDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }


    @Override
    public Date getNext(Object currentValue, int interval) {
        Calendar calendar = getCalendarByDate((Date) currentValue);
        // Calendar.add carries months into the year, e.g. Nov plus 3 gives Feb of the next year,
        // and a day past the new month's end is clamped to its last day.
        calendar.add(Calendar.MONTH, interval);
        return new Date(calendar.getTime().getTime());
    }


    @Override
    public Date format(Object value) {
        if (value != null) {
            Calendar calendar = getCalendarByDate((Date) value);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            return new Date(calendar.getTime().getTime());
        }
        return null;
    }
}
