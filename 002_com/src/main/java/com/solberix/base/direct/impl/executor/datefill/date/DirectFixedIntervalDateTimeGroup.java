/*
 * Steps and measures dates by a constant millisecond interval supplied by the subclass, after the
 * subclass's format has snapped both ends to their period start.
 */
package com.solberix.base.direct.impl.executor.datefill.date;

import java.sql.Date;
import java.util.Calendar;

public abstract class DirectFixedIntervalDateTimeGroup extends DirectDateTimeGroup implements DirectFixedIntervalTimeGroup {


    @Override
    public long diff(Object value1, Object value2) {
        Date start = this.format(value1);
        Date end = this.format(value2);
        // Integer division truncates toward zero; e.g. with a weekly interval, a start 14 days
        // after the end gives 2, and the reverse order gives -2.
        return (start.getTime() - end.getTime()) / getIntervalMills();
    }

    protected Calendar getCalendarByDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    @Override
    public Date getNext(Object currentValue, int interval) {
        return new Date(((Date) currentValue).getTime() + interval * getIntervalMills());
    }
}
