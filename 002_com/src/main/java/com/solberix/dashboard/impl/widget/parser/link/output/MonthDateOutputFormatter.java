/*
 * Formats a date as its month number; Calendar.MONTH counts from 0, so one is added and March (2)
 * gives "3".
 */
package com.solberix.dashboard.impl.widget.parser.link.output;

import java.util.Calendar;
import java.util.Date;

public class MonthDateOutputFormatter extends AbstractDateOutputFormatter {
    @Override
    protected String format(Date date) {
        Calendar calendar = makeCalendar(date);
        int month = calendar.get(Calendar.MONTH) + 1;
        return String.valueOf(month);
    }
}
