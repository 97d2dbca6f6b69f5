/*
 * Formats a date as its calendar year in the default time zone, unpadded, unlike the four-digit
 * year used by the combined formatters.
 */
package com.solberix.dashboard.impl.widget.parser.link.output;

import java.util.Calendar;
import java.util.Date;

public class YearDateGroupOutputFormatter extends AbstractDateOutputFormatter {
    @Override
    public String format(Date date) {
        Calendar calendar = makeCalendar(date);
        int year = calendar.get(Calendar.YEAR);
        return String.valueOf(year);
    }
}
