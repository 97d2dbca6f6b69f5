/*
 * Formats a date as its hour of day on the 24-hour clock, 0 to 23, without padding, so 9 p.m.
 * gives "21".
 */
package com.solberix.dashboard.impl.widget.parser.link.output;

import java.util.Calendar;
import java.util.Date;

public class HourDateOutputFormatter extends AbstractDateOutputFormatter {
    @Override
    protected String format(Date date) {
        Calendar calendar = makeCalendar(date);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        return String.valueOf(hour);
    }
}
