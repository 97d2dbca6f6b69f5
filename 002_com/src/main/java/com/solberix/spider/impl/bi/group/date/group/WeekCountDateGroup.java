/*
 * Converts between a date and its week number within that date's year, where week 1 starts on the
 * year's first day and each later week starts on the configured first day of the week. Every
 * weekday is ranked 1 to 7 counted from that configured day. getWeekCount and
 * getWeekFirstDayOfWeekByWeekCount are inverse formulas on the rank of the year's first day, and
 * WeekDayDateGroup supplies all weekday numbers in the local numbering.
 */
package com.solberix.spider.impl.bi.group.date.group;

import com.solberix.constant.SummaryDateGroupType;

import java.util.Calendar;

public class WeekCountDateGroup implements SummaryDateGroup {
    private static final int MIN_WEEK_COUNT = 1;
    private static final int MAX_WEEK_COUNT = 54;

    private static SummaryDateGroup weekDayGroup = new WeekDayDateGroup();

    @Override
    public Calendar setDateGroupValue(Calendar calendar, int weekCount) {
        int yearFirstWeekDay = getYearFirstWeekDay(calendar.get(Calendar.YEAR));
        // The weekday must be read before DAY_OF_YEAR is overwritten, so it can be restored inside
        // the target week afterwards.
        int dayOfWeek = weekDayGroup.getDateGroupValue(calendar);
        int dayOfYear = getWeekFirstDayOfWeekByWeekCount(yearFirstWeekDay, weekCount);
        calendar.set(Calendar.DAY_OF_YEAR, dayOfYear);
        moveCalendarToKeepDayOfWeekWhenCould(calendar, dayOfWeek, weekCount);
        return calendar;
    }

    /**
     * 第一周和最后一周可能不是完整的一周，
     * 只有目标周内存在原星期值对应的日期时，才把日期移动到该星期值上，否则停留在该周的第一天
     */
    private void moveCalendarToKeepDayOfWeekWhenCould(Calendar calendar, int dayOfWeek, int weekCount) {
        if (couldMoveCalendarToKeepDayOfWeek(calendar, dayOfWeek, weekCount)) {
            int currentDayOfWeek = weekDayGroup.getDateGroupValue(calendar);
            // In week 1 the step is the target's rank minus the rank of the year's first day; in
            // later weeks the calendar sits on the configured first day, so the step is the
            // target's rank minus one.
            calendar.add(Calendar.DAY_OF_YEAR, (dayOfWeek - currentDayOfWeek + 7) % 7);
        }
    }

    private boolean couldMoveCalendarToKeepDayOfWeek(Calendar calendar, int dayOfWeek, int weekCount) {
        // The weekday exists in week 1 only if its rank is at least that of the year's first day,
        // and in the year's last week only if its rank is at most that of the date built by
        // mockCalendar(year, 12, 31).
        return (weekCount != 1 ||
                getDayCountInWeek(dayOfWeek) >= getDayCountInWeek(weekDayGroup.getDateGroupValue(SummaryDateGroupUtils.mockCalendar(calendar.get(Calendar.YEAR), 1, 1)))) &&
                (weekCount != SummaryDateGroupUtils.getMaxWeekCountInYear(calendar.get(Calendar.YEAR)) ||
                        getDayCountInWeek(dayOfWeek) <= getDayCountInWeek(weekDayGroup.getDateGroupValue(SummaryDateGroupUtils.mockCalendar(calendar.get(Calendar.YEAR), 12, 31))));
    }

    private int getWeekFirstDayOfWeekByWeekCount(int yearFirstWeekDay, int weekCount) {
        if (weekCount == 1) {
            return 1;
        }
        // Example: if the year's first day ranks 3, week 1 holds days 1 to 5, so week 2 starts on
        // day 14 - 3 - 7 + 2 = 6 and week 3 on day 13.
        return (weekCount - 1) * 7 - getDayCountInWeek(yearFirstWeekDay) + 2;
    }

    @Override
    public Integer getDateGroupValue(Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        int yearFirstWeekDay = getYearFirstWeekDay(calendar.get(Calendar.YEAR));
        return getWeekCount(dayOfYear, yearFirstWeekDay);
    }

    private int getWeekCount(int dayOfYear, int yearFirstWeekDay) {
        // Adding the first day's rank aligns week boundaries; with rank 3, day 5 gives 6 / 7 + 1 =
        // 1 and day 6 gives 7 / 7 + 1 = 2.
        return (dayOfYear + getDayCountInWeek(yearFirstWeekDay) - 2) / 7 + 1;
    }

    private int getDayCountInWeek(int weekDay) {
        int firstDayInWeek = SummaryDateGroupUtils.getDayOfWeekInLocalRule(SummaryDateGroupUtils.getFirstDayInWeek());
        // Example: with the first day numbered 7, weekday 1 ranks (1 + 7 - 7) % 7 + 1 = 2 and
        // weekday 7 ranks 1.
        return (weekDay + 7 - firstDayInWeek) % 7 + 1;
    }

    private int getYearFirstWeekDay(int year) {
        Calendar calendar = SummaryDateGroupUtils.mockCalendar(year, 1, 1);
        return weekDayGroup.getDateGroupValue(calendar);
    }

    @Override
    public Calendar minusOneUnit(Calendar calendar) {
        // Going back seven days can cross into the previous year, whose own week numbering then
        // applies.
        calendar.add(Calendar.DAY_OF_YEAR, -7);
        return calendar;
    }

    @Override
    public int getMaximumValue(Calendar calendar) {
        return SummaryDateGroupUtils.getMaxWeekCountInYear(calendar.get(Calendar.YEAR));
    }

    @Override
    public boolean isLegalValue(int value) {
        return value >= MIN_WEEK_COUNT && value <= MAX_WEEK_COUNT;
    }

    @Override
    public SummaryDateGroupType getType() {
        return SummaryDateGroupType.WEEK_COUNT;
    }
}
