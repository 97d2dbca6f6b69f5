/*
 * Formats a date as the four-digit year and two-digit month joined by a hyphen, so March of year
 * 123 gives "0123-03".
 */
package com.solberix.dashboard.impl.widget.parser.link.output;

import java.util.Calendar;
import java.util.Date;

public class YMDateOutputFormatter extends AbstractDateOutputFormatter {

    @Override
    public String format(Date date) {
        Calendar calendar = makeCalendar(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        return format(year, month);
    }

    private String format(int year, int month) {
        return makeDate(new String[]{makeFourCharString(year),makeTwoCharString(month)});
    }
}
