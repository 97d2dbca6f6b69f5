/*
 * Formats a date as month and day joined by a hyphen, both unpadded and the month shifted up from
 * zero-based, so March 5 gives "3-5".
 */
package com.solberix.dashboard.impl.widget.parser.link.output;

import java.util.Calendar;
import java.util.Date;

public class MonthDayDateOutPutFormatter extends AbstractDateOutputFormatter {
    @Override
    protected String format(Date date) {
        Calendar calendar = makeCalendar(date);
        int day = calendar.get(Calendar.DATE);
        int month = calendar.get(Calendar.MONTH) + 1;
        return month + "-" + day;
    }
}
