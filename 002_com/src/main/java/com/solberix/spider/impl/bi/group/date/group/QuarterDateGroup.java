/*
 * Exposes the quarter, 1 to 4, from Calendar's MONTH field and steps back three months per unit.
 */
package com.solberix.spider.impl.bi.group.date.group;

import com.solberix.constant.SummaryDateGroupType;

import java.util.Calendar;

public class QuarterDateGroup implements SummaryDateGroup {

    private static final int MIN_QUARTER = 1;
    private static final int MAX_QUARTER = 4;


    @Override
    public Calendar setDateGroupValue(Calendar calendar, int value) {
        if (calendar != null) {
            // Moves to the quarter's first month, e.g. value 3 sets MONTH 6, July; the day of
            // month is left unchanged.
            calendar.set(Calendar.MONTH, (value - 1) * 3);
        }

        return calendar;
    }

    @Override

    public Integer getDateGroupValue(Calendar calendar) {
        // November is MONTH 10, and 10 / 3 + 1 gives 4.
        return calendar == null ? null : calendar.get(Calendar.MONTH) / 3 + 1;
    }

    @Override
    public Calendar minusOneUnit(Calendar calendar) {
        calendar.add(Calendar.MONTH, -3);
        return calendar;
    }

    @Override
    public int getMaximumValue(Calendar calendar) {
        return MAX_QUARTER;
    }

    @Override
    public boolean isLegalValue(int value) {
        return value >= MIN_QUARTER && value <= MAX_QUARTER;
    }

    @Override
    public SummaryDateGroupType getType() {
        return SummaryDateGroupType.QUARTER;
    }
}
