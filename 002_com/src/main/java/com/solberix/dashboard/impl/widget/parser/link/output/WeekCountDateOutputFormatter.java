/*
 * Formats a date as the week count computed by DateUtils.getWeekCount, rendered as a plain decimal
 * string.
 */
package com.solberix.dashboard.impl.widget.parser.link.output;

import com.solberix.utils.data.DateUtils;

import java.util.Date;

public class WeekCountDateOutputFormatter extends AbstractDateOutputFormatter {
    @Override
    protected String format(Date date) {
        int week=DateUtils.getWeekCount(date);
        return String.valueOf(week);
    }
}
