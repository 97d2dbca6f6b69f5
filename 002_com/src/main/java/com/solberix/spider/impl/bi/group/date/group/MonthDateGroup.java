/*
 * Exposes the month as a 1-based summary date group over Calendar's 0-based MONTH field, stepping
 * back one month per unit.
 */
package com.solberix.spider.impl.bi.group.date.group;

import com.solberix.constant.SummaryDateGroupType;

import java.util.Calendar;

public class MonthDateGroup implements SummaryDateGroup {

    private static final int MIN_MONTH = 1;
    private static final int MAX_MONTH = 12;


    @Override
    public Calendar setDateGroupValue(Calendar calendar, int value) {
        if (calendar != null) {
            // Shifts by one: value 3 sets MONTH 2, March. A null calendar is returned as null.
            calendar.set(Calendar.MONTH, value - 1);
        }
        return calendar;
    }

    @Override
    public Integer getDateGroupValue(Calendar calendar) {
        return calendar == null ? null : calendar.get(Calendar.MONTH) + 1;
    }

    @Override
    public Calendar minusOneUnit(Calendar calendar) {
        // Requires a non-null calendar; January steps back into December of the previous year.
        calendar.add(Calendar.MONTH, -1);
        return calendar;
    }

    @Override
    public int getMaximumValue(Calendar calendar) {
        // Always 12, whatever calendar is passed.
        return MAX_MONTH;
    }

    @Override
    public boolean isLegalValue(int value) {
        return value >= MIN_MONTH && value <= MAX_MONTH;
    }

    @Override
    public SummaryDateGroupType getType() {
        return SummaryDateGroupType.MONTH;
    }
}
