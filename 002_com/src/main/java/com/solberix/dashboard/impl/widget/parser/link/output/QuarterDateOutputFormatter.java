/*
 * Formats a date as its quarter from 1 to 4: the zero-based month is divided by 3, plus 1, so
 * August (7) gives 7/3+1 = 3.
 */
package com.solberix.dashboard.impl.widget.parser.link.output;

import java.util.Calendar;
import java.util.Date;

public class QuarterDateOutputFormatter extends AbstractDateOutputFormatter {
    @Override
    protected String format(Date date) {
        Calendar calendar = makeCalendar(date);
        int quarter = calendar.get(Calendar.MONTH) / 3 + 1;
        return String.valueOf(quarter);
    }
}
