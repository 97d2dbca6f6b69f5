/*
 * Computes the difference between two epoch-millisecond timestamps in a chosen unit. Second,
 * minute, hour and day truncate the elapsed milliseconds toward zero. Week, month, season and year
 * compare calendar positions using two Calendar fields that are reused across calls, so one
 * instance must not be shared between concurrent calls. An unlisted interval returns 0.
 */
package com.solberix.spider.sparksql.helper;

import com.solberix.api.operator.common.TimeInterval;

import java.io.Serializable;
import java.util.Calendar;

public class TimeDiffHelper implements Serializable{

    private final Calendar cal1 = Calendar.getInstance();

    private final Calendar cal2 = Calendar.getInstance();

    public long calculateTimeDiff(long beginTimestamp, long endTimestamp, TimeInterval timeInterval) {
        long result = 0;
        long millisecond = endTimestamp - beginTimestamp;
        switch (timeInterval) {
            case SECOND:
                result = millisecond / 1000;
                break;
            case MINUTE:
                result = millisecond / (1000 * 60);
                break;
            case HOUR:
                result = millisecond / (1000 * 60 * 60);
                break;
            case DAY:
                // The double division is cast to long, which truncates toward zero: 36 hours gives
                // 1.5, so 1, and minus 36 hours gives -1.
                result = (long) (millisecond / (1000d * 60 * 60 * 24));
                break;
            case WEEK:
                fillCalendars(beginTimestamp, endTimestamp);
                // Both calendars are moved back to midnight at the start of their week. Rounding
                // absorbs a daylight-saving hour, since 167 hours divided by 168 rounds to 1.
                result = Math.round((startOfWeek(cal2) - startOfWeek(cal1)) / (1000d * 60 * 60 * 24 * 7));
                break;
            case MONTH:
                fillCalendars(beginTimestamp, endTimestamp);
                // Days are ignored, so January 31 to February 1 counts as 1 month.
                result = 12 * (cal2.get(Calendar.YEAR) - cal1.get(Calendar.YEAR)) + cal2.get(Calendar.MONTH) - cal1.get(Calendar.MONTH);
                break;
            case SEASON:
                fillCalendars(beginTimestamp, endTimestamp);
                // Quarters are month/3+1, so March (month 2) to April (month 3) gives quarters 1
                // and 2 and a difference of 1.
                result = 4 * (cal2.get(Calendar.YEAR) - cal1.get(Calendar.YEAR)) + (cal2.get(Calendar.MONTH) / 3 + 1) - (cal1.get(Calendar.MONTH) / 3 + 1);
                break;
            case YEAR:
                fillCalendars(beginTimestamp, endTimestamp);
                result = (long) cal2.get(Calendar.YEAR) - cal1.get(Calendar.YEAR);
                break;
            default:
                break;
        }
        return result;

    }

    private void fillCalendars(long beginTimestamp, long endTimestamp) {
        cal1.setTimeInMillis(beginTimestamp);
        cal2.setTimeInMillis(endTimestamp);
    }

    /**
     * Mutates the given calendar. For a Wednesday (4) with Sunday (1) as the first day, the offset
     * is (4-1+7)%7 = 3, so it moves back three days.
     */
    private static long startOfWeek(Calendar cal) {
        int offset = (cal.get(Calendar.DAY_OF_WEEK) - cal.getFirstDayOfWeek() + 7) % 7;
        cal.add(Calendar.DAY_OF_MONTH, -offset);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }


}
