/*
 * Year-quarter time group on java.sql.Date values. format snaps a date to midnight on the first
 * day of its quarter, getNext moves three months per step, and diff counts the quarters between
 * two formatted dates.
 */
package com.solberix.base.direct.impl.executor.datefill.date;

import java.sql.Date;
import java.util.Calendar;


public class DirectYSTimeGroup extends DirectDateTimeGroup {
    @Override
    public long diff(Object start, Object end) {
        Calendar startCalendar = getCalendarByDate(format(start));
        Calendar endCalendar = getCalendarByDate(format(end));
        int year = startCalendar.get(Calendar.YEAR) - endCalendar.get(Calendar.YEAR);
        int month = startCalendar.get(Calendar.MONTH) - endCalendar.get(Calendar.MONTH);
        // After format, both months are quarter starts, so the month gap divides by 3 exactly;
        // e.g. Jan 2021 against Oct 2020 gives 1*4 + (0-9)/3 = 1.
        return year * 4 + month / 3;
    }

    private Calendar getCalendarByDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }


    @Override
    public Date getNext(Object currentValue, int interval) {
        Calendar calendar = getCalendarByDate((Date) currentValue);
        calendar.add(Calendar.MONTH, interval * 3);
        return new Date(calendar.getTime().getTime());
    }


    @Override
    public Date format(Object value) {
        if (value != null) {
            Calendar calendar = getCalendarByDate((Date) value);
            calendar.set(Calendar.MONTH, getFirstMonthInSeason(calendar.get(Calendar.MONTH)));
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            return new Date(calendar.getTime().getTime());
        }
        return null;
    }

    private int getFirstMonthInSeason(int month) {
        // Calendar months are zero-based, so e.g. May (4) maps to 3, which is April, the first
        // month of the second quarter.
        return (month / 3) * 3;
    }
}
