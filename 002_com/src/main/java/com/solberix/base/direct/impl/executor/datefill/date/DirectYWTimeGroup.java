/*
 * Year-week time group. format moves a date to midnight on the configured first day of the same
 * week, and the inherited fixed-interval diff and getNext work in seven-day steps.
 */
package com.solberix.base.direct.impl.executor.datefill.date;

import com.solberix.config.platform.PlatformOptimizationManager;

import java.sql.Date;
import java.util.Calendar;


public class DirectYWTimeGroup extends DirectFixedIntervalDateTimeGroup {
    private static long ONE_WEEK_MILLS = 7 * 24 * 60 * 60 * 1000l;
    /**
     * Read from platform configuration when the instance is created, plus one, and used by format
     * as a Calendar day-of-week constant.
     */
    private int firstDayOfWeek = PlatformOptimizationManager.INSTANCE.getFirstDayOfWeek().getConf() + 1;

    @Override
    public long getIntervalMills() {
        return ONE_WEEK_MILLS;
    }


    @Override
    public Date format(Object value) {
        if (value != null) {
            Calendar calendar = getCalendarByDate((Date) value);
            calendar.setFirstDayOfWeek(firstDayOfWeek);
            calendar.set(Calendar.DAY_OF_WEEK, firstDayOfWeek);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            return new Date(calendar.getTime().getTime());
        }
        return null;
    }
}
