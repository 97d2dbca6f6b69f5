/*
 * Formats a date as yyyy-MM-dd HH:mm from Calendar fields. Each part is zero-padded; the date
 * parts are joined by hyphens, the hour and minute by a colon, and the two halves by a space.
 */
package com.solberix.dashboard.impl.widget.parser.link.output;

import java.util.Calendar;
import java.util.Date;

public class YMDHMDateOutputFormatter extends AbstractDateOutputFormatter {
    @Override
    protected String format(Date date) {
        Calendar calendar = makeCalendar(date);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added before padding and January (0) becomes
        // "01".
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        return format(year, month, day, hour, minute);
    }

    private String format(int year, int month, int day, int hour, int minute) {
        String date = makeDate(new String[]{makeFourCharString(year), makeTwoCharString(month), makeTwoCharString(day)});

        String time = makeTime(new String []{makeTwoCharString(hour),makeTwoCharString(minute)});
        return connectDateTime(new String[]{date,time});
    }
}
