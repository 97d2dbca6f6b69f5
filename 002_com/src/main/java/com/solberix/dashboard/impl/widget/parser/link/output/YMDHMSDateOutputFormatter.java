/*
 * Formats a date as yyyy-MM-dd HH:mm:ss from Calendar fields. The year is padded to four digits
 * and every other part to two; date parts are joined by hyphens, time parts by colons, and the two
 * halves by a space.
 */
package com.solberix.dashboard.impl.widget.parser.link.output;

import java.util.Calendar;
import java.util.Date;

public class YMDHMSDateOutputFormatter extends AbstractDateOutputFormatter {
    @Override
    protected String format(Date date) {
        Calendar calendar = makeCalendar(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        return format(year, month, day, hour, minute, second);
    }

    private String format(int year, int month, int day, int hour, int minute, int second) {
        String date = makeDate(new String[]{makeFourCharString(year), makeTwoCharString(month), makeTwoCharString(day)});

        // Hour 14, minute 0 and second 9 give "14:00:09", because each part is padded to two
        // digits before joining.
        String time = makeTime(new String []{makeTwoCharString(hour),makeTwoCharString(minute),makeTwoCharString(second)});
        return connectDateTime(new String[]{date,time});
    }
}
