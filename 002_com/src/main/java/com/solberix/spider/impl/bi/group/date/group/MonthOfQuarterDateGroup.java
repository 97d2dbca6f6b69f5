/*
 * Exposes the month's position within its quarter, 1 to 3, and moves within the quarter by
 * rewriting MONTH.
 */
package com.solberix.spider.impl.bi.group.date.group;

import com.solberix.constant.SummaryDateGroupType;

import java.util.Calendar;

public class MonthOfQuarterDateGroup implements SummaryDateGroup {

    private static final int MIN_MONTH_OF_QUARTER = 1;
    private static final int MAX_MONTH_OF_QUARTER = 3;


    @Override
    public Calendar setDateGroupValue(Calendar calendar, int value) {
        if (calendar != null) {
            // Example: August is MONTH 7, so the quarter index is 2, and value 1 sets MONTH 6,
            // July, leaving the quarter as it was.
            int season = calendar.get(Calendar.MONTH) / 3;
            //月份从0开始
            calendar.set(Calendar.MONTH, season * 3 + value - 1);
        }
        return calendar;
    }

    @Override
    public Integer getDateGroupValue(Calendar calendar) {
        //月份从0开始
        return calendar == null ? null : calendar.get(Calendar.MONTH) % 3 + 1;
    }

    @Override
    public Calendar minusOneUnit(Calendar calendar) {
        // Steps a whole month, so from April, position 1, it reaches March, position 3 of the
        // previous quarter.
        calendar.add(Calendar.MONTH, -1);
        return calendar;
    }

    @Override
    public int getMaximumValue(Calendar calendar) {
        return MAX_MONTH_OF_QUARTER;
    }

    @Override
    public boolean isLegalValue(int value) {
        return value >= MIN_MONTH_OF_QUARTER && value <= MAX_MONTH_OF_QUARTER;
    }

    @Override
    public SummaryDateGroupType getType() {
        return SummaryDateGroupType.MONTH_OF_QUARTER;
    }


}
