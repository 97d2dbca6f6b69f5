/*
 * Reads, sets and steps the Calendar WEEK_OF_YEAR field as a week-count group. The numbers follow
 * the week rule of the calendar passed in, which getEmptyCalendar sets from the platform's first
 * weekday with four minimal days.
 */
package com.solberix.spider.impl.bi.group.date.group;

import com.solberix.constant.SummaryDateGroupType;

import java.util.Calendar;

public class ISOWeekCountDateGroup implements SummaryDateGroup {

    public static final int MIN_WEEK_COUNT = 1;
    public static final int MAX_WEEK_COUNT = 53;


    @Override
    public Calendar setDateGroupValue(Calendar calendar, int value) {
        calendar.set(Calendar.WEEK_OF_YEAR, value);
        return calendar;
    }

    @Override
    public Integer getDateGroupValue(Calendar calendar) {
        return calendar.get(Calendar.WEEK_OF_YEAR);
    }

    @Override
    public Calendar minusOneUnit(Calendar calendar) {
        calendar.add(Calendar.WEEK_OF_YEAR, -1);
        return calendar;
    }

    @Override
    public int getMaximumValue(Calendar calendar) {
        // Gives 52 or 53 depending on the year, while isLegalValue accepts up to 53 for every
        // year.
        return calendar.getActualMaximum(Calendar.WEEK_OF_YEAR);
    }

    @Override
    public boolean isLegalValue(int value) {
        return value >= MIN_WEEK_COUNT && value <= MAX_WEEK_COUNT;
    }

    @Override
    public SummaryDateGroupType getType() {
        return SummaryDateGroupType.ISO_WEEK_COUNT;
    }
}
