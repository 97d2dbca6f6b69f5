/*
 * Formats a date as the four-digit year, a hyphen and the unpadded quarter 1 to 4, computed as
 * zero-based month / 3 + 1, so November (10) gives 10/3+1 = 4 and ends in "-4".
 */
package com.solberix.dashboard.impl.widget.parser.link.output;

import java.util.Calendar;
import java.util.Date;

public class YSDateOutPutFormatter extends AbstractDateOutputFormatter {
    @Override
    protected String format(Date date) {
        Calendar calendar = makeCalendar(date);
        int year = calendar.get(Calendar.YEAR);
        int season = calendar.get(Calendar.MONTH) / 3 + 1;
        return format(year, season);
    }

    private String format(int year, int season) {
        return makeDate(new String[]{makeFourCharString(year), String.valueOf(season)});
    }
}
