/*
 * Reads and writes the day of the month on a Calendar as a summary date group, stepping back one
 * day per unit.
 */
package com.solberix.spider.impl.bi.group.date.group;

import com.solberix.constant.SummaryDateGroupType;

import java.util.Calendar;

public class DayOfMonthDateGroup implements SummaryDateGroup {

    private static final int MIN_DAY_OF_MONTH = 1;
    private static final int MAX_DAY_OF_MONTH = 31;


    @Override
    public Calendar setDateGroupValue(Calendar calendar, int value) {
        if (calendar != null) {
            // Calendars are lenient by default, so a day past the month's end rolls over, e.g. 31
            // in April becomes 1 May. getMaximumValue gives the real bound for the calendar's
            // month, e.g. 29 for February 2024.
            calendar.set(Calendar.DAY_OF_MONTH, value);
        }
        return calendar;
    }

    @Override
    public Integer getDateGroupValue(Calendar calendar) {
        return calendar == null ? null : calendar.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public Calendar minusOneUnit(Calendar calendar) {
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return calendar;
    }

    @Override
    public int getMaximumValue(Calendar calendar) {
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    public boolean isLegalValue(int value) {
        return value >= MIN_DAY_OF_MONTH && value <= MAX_DAY_OF_MONTH;
    }

    @Override
    public SummaryDateGroupType getType() {
        return SummaryDateGroupType.DAY_OF_MONTH;
    }
}
