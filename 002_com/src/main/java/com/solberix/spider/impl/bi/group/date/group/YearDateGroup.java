/*
 * Reads, sets and steps back the YEAR field of a Calendar; a null calendar passes through
 * setDateGroupValue unchanged and gives null from getDateGroupValue.
 */
package com.solberix.spider.impl.bi.group.date.group;

import com.solberix.constant.SummaryDateGroupType;

import java.util.Calendar;

public class YearDateGroup implements SummaryDateGroup {

    @Override
    public Calendar setDateGroupValue(Calendar calendar, int year) {
        if (calendar != null) {
            calendar.set(Calendar.YEAR, year);
        }
        return calendar;
    }

    @Override
    public Integer getDateGroupValue(Calendar calendar) {
        return calendar == null ? null : calendar.get(Calendar.YEAR);
    }

    @Override
    public Calendar minusOneUnit(Calendar calendar) {
        calendar.add(Calendar.YEAR, -1);
        return calendar;
    }

    @Override
    public int getMaximumValue(Calendar calendar) {
        // The largest YEAR the given calendar allows for its current state, per
        // Calendar.getActualMaximum.
        return calendar.getActualMaximum(Calendar.YEAR);
    }

    @Override
    public boolean isLegalValue(int year) {
        // Every integer counts as a legal year.
        return true;
    }

    @Override
    public SummaryDateGroupType getType() {
        return SummaryDateGroupType.YEAR;
    }
}
