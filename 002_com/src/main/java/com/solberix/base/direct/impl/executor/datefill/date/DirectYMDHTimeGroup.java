/*
 * Hour-level time group: a fixed one-hour step and truncation of a Timestamp to the start of its
 * hour.
 */
package com.solberix.base.direct.impl.executor.datefill.date;

import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Year-month-day-hour: one step is one hour; format drops minutes, seconds and milliseconds.
 */
public class DirectYMDHTimeGroup extends DirectFixedIntervalTimeStampTimeGroup {

    /**
     * 3600000 ms is 60 minutes of 60000 ms.
     */
    private static long INTERVAL_MILLS = 3600000L;

    @Override
    public long getIntervalMills() {
        return INTERVAL_MILLS;
    }

    @Override
    public Timestamp format(Object o) {
        if (o != null) {
            Calendar calendar = getCalendarByTimestamp((Timestamp) o);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // E.g. 10:15:42.123 becomes 10:00:00.000 in the default time zone; sub-millisecond
            // nanos of the input are dropped as well.
            return new Timestamp(calendar.getTime().getTime());
        } else {
            return null;
        }
    }
}
