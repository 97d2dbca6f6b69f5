/*
 * Formats a date as its day of the month without padding, so the 5th gives "5" and the 25th "25".
 */
package com.solberix.dashboard.impl.widget.parser.link.output;

import java.util.Calendar;
import java.util.Date;

public class DayDateOutputFormatter extends AbstractDateOutputFormatter {
    @Override
    protected String format(Date date) {
        Calendar calendar = makeCalendar(date);
        int day = calendar.get(Calendar.DATE);
        return String.valueOf(day);
    }
}
