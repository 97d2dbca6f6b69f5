/*
 * Formats a date as its second within the minute, 0 to 59, without padding, so 10:15:07 gives "7".
 */
package com.solberix.dashboard.impl.widget.parser.link.output;

import java.util.Calendar;
import java.util.Date;

public class SecondDateOutputFormatter extends AbstractDateOutputFormatter {
    @Override
    protected String format(Date date) {
        Calendar calendar = makeCalendar(date);
        int second = calendar.get(Calendar.SECOND);
        return String.valueOf(second);
    }
}
