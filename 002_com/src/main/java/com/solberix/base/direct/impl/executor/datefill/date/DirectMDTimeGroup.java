package com.solberix.base.direct.impl.executor.datefill.date;

import java.sql.Date;
import java.util.Calendar;


public class DirectMDTimeGroup extends DirectDateTimeGroup {


    @Override
    public long diff(Object start, Object end) {
        // Counts 30 per month plus the day difference. For example, Mar 5 against Feb 20 gives 30
        // - 15 = 15.
        Calendar startCalendar = getCalendarByDate(format(start));
        Calendar endCalendar = getCalendarByDate(format(end));
        int month = startCalendar.get(Calendar.MONTH) - endCalendar.get(Calendar.MONTH);
        int day = startCalendar.get(Calendar.DAY_OF_MONTH) - endCalendar.get(Calendar.DAY_OF_MONTH);
        return month * 30 + day;
    }

    private Calendar getCalendarByDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }


    @Override
    public Date getNext(Object currentValue, int interval) {
        Calendar calendar = getCalendarByDate((Date) currentValue);
        // Steps by days, and Calendar rolls over month ends, e.g. Jan 31 plus 1 gives Feb 1.
        calendar.add(Calendar.DAY_OF_MONTH, interval);
        return new Date(calendar.getTime().getTime());
    }


    @Override
    public Date format(Object value) {
        if (value != null) {
            Calendar calendar = getCalendarByDate((Date) value);
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
            // Only the time of day is cleared. The year stays in the value.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            return new Date(calendar.getTime().getTime());
        }
        return null;
    }
}
