/*
 * Formats a date as its weekday, numbered 1 for Monday through 7 for Sunday.
 */
package com.solberix.dashboard.impl.widget.parser.link.output;

import java.util.Calendar;
import java.util.Date;

public class WeekDateOutputFormatter extends AbstractDateOutputFormatter {
    @Override
    protected String format(Date date) {
        Calendar calendar = makeCalendar(date);
        int week = getDayOfWeekInLocalRule(calendar.get(Calendar.DAY_OF_WEEK));
        return String.valueOf(week);
    }

    // 由于日历配置的是周一为一周的第一天
    // 而系统的星期为周日是一周的第一天
    // 故需要转换
    private int getDayOfWeekInLocalRule(int systemDayOfWeek) {
        // Sunday (1) gives floorMod(6,7)+1 = 7, Monday (2) gives floorMod(7,7)+1 = 1, and Saturday
        // (7) gives floorMod(12,7)+1 = 6.
        return Math.floorMod(systemDayOfWeek + 5, 7) + 1;
    }
}
