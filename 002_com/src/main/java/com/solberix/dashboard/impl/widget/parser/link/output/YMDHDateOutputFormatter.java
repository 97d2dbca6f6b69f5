/*
 * Formats a date as year, month and day joined by hyphens, then a space and the hour, with the
 * year padded to four digits and the other parts to two.
 */
package com.solberix.dashboard.impl.widget.parser.link.output;

import java.util.Calendar;
import java.util.Date;

public class YMDHDateOutputFormatter extends AbstractDateOutputFormatter {
    @Override
    protected String format(Date date) {
        Calendar calendar = makeCalendar(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        return format(year, month, day, hour);
    }

    private String format(int year, int month, int day, int hour) {
        String date = makeDate(new String[]{makeFourCharString(year), makeTwoCharString(month), makeTwoCharString(day)});

        // A single-item array gets no colon, so hour 9 becomes just "09" and the result ends in "
        // 09".
        String time = makeTime(new String []{makeTwoCharString(hour)});
        return connectDateTime(new String[]{date,time});
    }
}
