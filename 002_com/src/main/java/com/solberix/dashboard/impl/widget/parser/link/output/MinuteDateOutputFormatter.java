/*
 * Formats a date as its minute within the hour, 0 to 59, without padding, so 12:05 gives "5"
 * rather than "05".
 */
package com.solberix.dashboard.impl.widget.parser.link.output;

import java.util.Calendar;
import java.util.Date;

public class MinuteDateOutputFormatter extends AbstractDateOutputFormatter {
    @Override
    protected String format(Date date) {
        Calendar calendar = makeCalendar(date);
        int minute = calendar.get(Calendar.MINUTE);
        return String.valueOf(minute);
    }
}
