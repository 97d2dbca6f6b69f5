/*
 * Assigns each date to its week-based year: a date before week 1 of its calendar year counts as
 * the previous year, and one on or after the day after the year's last week counts as the next.
 * Stepping back one unit moves back by a whole number of weeks.
 */
package com.solberix.spider.impl.bi.group.date.group;

import com.solberix.constant.SummaryDateGroupType;

import java.util.Calendar;

public class ISOYearDateGroup implements SummaryDateGroup {

    private SummaryDateGroup isoWeekCount = new ISOWeekCountDateGroup();

    @Override
    public Calendar setDateGroupValue(Calendar calendar, int value) {
        calendar.set(Calendar.YEAR, value);
        return calendar;
    }

    @Override
    public Integer getDateGroupValue(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);

        // Example with Monday first and four minimal days: Friday 1 January 2021 is before Monday
        // 4 January, start of week 1 of 2021, so it gives 2020. Tuesday 31 December 2024 is on or
        // after Monday 30 December, the day after week 52 ends, so it gives 2025.
        if (calendar.getTimeInMillis() < getFirstWeekStartTimeMillsInYear(calendar)) {
            // 早于本年第一周的开始时间，属于上一年
            return year - 1;
        } else if (calendar.getTimeInMillis() >= getLastWeekEndTimeMillsInYear(calendar)) {
            // 不早于本年最后一周的结束时间，属于下一年
            return year + 1;
        }

        return year;
    }

    // 本年第一周的开始时间
    private long getFirstWeekStartTimeMillsInYear(Calendar calendar) {
        // Works on a clone so the caller's calendar keeps its date.
        Calendar firstWeekStart = (Calendar) calendar.clone();
        firstWeekStart.set(Calendar.WEEK_OF_YEAR, 1);
        firstWeekStart.set(Calendar.DAY_OF_WEEK, SummaryDateGroupUtils.getFirstDayInWeek());
        return firstWeekStart.getTimeInMillis();
    }

    // 本年最后一周的结束时间（最后一天的次日）
    private long getLastWeekEndTimeMillsInYear(Calendar calendar) {
        Calendar lastWeekEnd = (Calendar) calendar.clone();
        lastWeekEnd.set(Calendar.WEEK_OF_YEAR, lastWeekEnd.getActualMaximum(Calendar.WEEK_OF_YEAR));
        lastWeekEnd.set(Calendar.DAY_OF_WEEK, SummaryDateGroupUtils.getLastDayInWeek());
        lastWeekEnd.add(Calendar.DAY_OF_WEEK, 1);
        return lastWeekEnd.getTimeInMillis();
    }

    @Override
    public Calendar minusOneUnit(Calendar calendar) {
        calendar.add(Calendar.WEEK_OF_YEAR, getWeekCountForChangeISOYear(calendar));
        return calendar;
    }

    private int getWeekCountForChangeISOYear(Calendar calendar) {
        int ISOWeekCountMaximum = getISOWeekCountMaximumByYear(getDateGroupValue(calendar) - 1);
        int ISOWeekCount = isoWeekCount.getDateGroupValue(calendar);
        final int MAX_WEEK_COUNT = 53;
        // From week 53 it steps back 53 weeks, otherwise by the previous week-based year's week
        // count. From week 10 of 2021 it steps back 53 weeks, as 2020 has 53, to week 10 of 2020.
        return ISOWeekCount == MAX_WEEK_COUNT ? -MAX_WEEK_COUNT : -ISOWeekCountMaximum;
    }

    private int getISOWeekCountMaximumByYear(int year) {
        // Builds 4 April of the given year so getActualMaximum of WEEK_OF_YEAR refers to that
        // year.
        Calendar normalDayInYear = SummaryDateGroupUtils.mockCalendar(year, 4, 4);
        return isoWeekCount.getMaximumValue(normalDayInYear);
    }

    @Override
    public int getMaximumValue(Calendar calendar) {
        return calendar.getActualMaximum(Calendar.YEAR);
    }

    @Override
    public boolean isLegalValue(int value) {
        return true;
    }


    @Override
    public SummaryDateGroupType getType() {
        return SummaryDateGroupType.ISO_YEAR;
    }

}
