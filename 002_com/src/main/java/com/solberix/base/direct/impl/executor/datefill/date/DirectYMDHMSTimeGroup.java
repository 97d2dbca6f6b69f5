/*
 * Steps timestamps one second at a time. format clears only the milliseconds, so two values in the
 * same second format as equal, and diff counts whole seconds between them.
 */
package com.solberix.base.direct.impl.executor.datefill.date;

import java.sql.Timestamp;
import java.util.Calendar;


public class DirectYMDHMSTimeGroup extends DirectFixedIntervalTimeStampTimeGroup {
    private static long ONE_SECOND_MILLS = 1 * 1000l;

    @Override
    public long getIntervalMills() {
        return ONE_SECOND_MILLS;
    }

    @Override
    public Timestamp format(Object value) {
        if (value != null) {
            Calendar calendar = getCalendarByTimestamp((Timestamp) value);
            calendar.set(Calendar.MILLISECOND, 0);
            return new Timestamp(calendar.getTime().getTime());
        }
        return null;
    }
}
