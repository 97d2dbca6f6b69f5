/*
 * Turns date parts or an initial time into a concrete span. Callers set parts, an initial time or
 * a group, then call build, which stores the left and right bounds; before build, the bounds and
 * every group value are null. getMinGroup decides the unit, truncate snaps the start to that unit,
 * and addUnit steps one unit forward so the end falls one millisecond before the next unit.
 */
package com.solberix.spider.common.api.structure.value.parser;

import java.util.Calendar;

/**
 * A fixed date given by its parts (year, quarter, month, day, hour, minute, second) or by an
 * initial time and a group. Unset parts hold NULL (-2147483641). build() works out the span:
 * the group is the explicit one, else the finest part set; the span is the whole group unit,
 * e.g. year 2020 and month 5 span 2020-05-01 00:00:00.000 to 2020-05-31 23:59:59.999.
 * Parts coarser than the group that were not given are taken from the current date.
 */
public class StaticDateValue implements SingleDateSlotValue {
    public static final int NULL = -2147483641;

    private int year = NULL;
    private int quarter = NULL;
    private int month = NULL;
    private int day = NULL;
    private int hour = NULL;
    private int minute = NULL;
    private int second = NULL;
    /**
     * When set, build overwrites every part from it, so parts set separately are lost.
     */
    private Calendar initialTime;
    /**
     * An explicit group overrides the part-based choice in getMinGroup; NONE or null means no
     * override.
     */
    private DateGroup group;

    private Calendar left;
    private Calendar right;

    public void setYear(int year) {
        this.year = year;
    }

    public void setQuarter(int quarter) {
        this.quarter = quarter;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setInitialTime(Calendar initialTime) {
        this.initialTime = initialTime;
    }

    public void setGroup(DateGroup group) {
        this.group = group;
    }

    public StaticDateValue build() {
        if (initialTime != null) {
            year = initialTime.get(Calendar.YEAR);
            month = initialTime.get(Calendar.MONTH) + 1;
            // The quarter follows from the month: May (5) gives (5-1)/3+1 = 2.
            quarter = (month - 1) / 3 + 1;
            day = initialTime.get(Calendar.DAY_OF_MONTH);
            hour = initialTime.get(Calendar.HOUR_OF_DAY);
            minute = initialTime.get(Calendar.MINUTE);
            second = initialTime.get(Calendar.SECOND);
        }
        DateGroup minGroup = getMinGroup();
        // With no group and no parts, the span stays open and nothing else is computed.
        if (minGroup == DateGroup.NONE) {
            left = null;
            right = null;
            return this;
        }
        Calendar now = Calendar.getInstance();
        Calendar start = Calendar.getInstance();
        start.clear();
        start.set(Calendar.YEAR, isSet(year) ? year : now.get(Calendar.YEAR));
        // An unset month falls back to the first month of the quarter (quarter 3 gives index 6,
        // July), and after that to the current month.
        int startMonth = isSet(month) ? month - 1 : (isSet(quarter) ? (quarter - 1) * 3 : now.get(Calendar.MONTH));
        start.set(Calendar.MONTH, startMonth);
        // With no day given, today's day is clamped to the length of the target month, so that,
        // say, the 31st in February does not roll into March.
        start.set(Calendar.DAY_OF_MONTH, isSet(day) ? day
                : Math.min(now.get(Calendar.DAY_OF_MONTH), start.getActualMaximum(Calendar.DAY_OF_MONTH)));
        // Unset time parts default to 0 rather than to the current time.
        start.set(Calendar.HOUR_OF_DAY, isSet(hour) ? hour : 0);
        start.set(Calendar.MINUTE, isSet(minute) ? minute : 0);
        start.set(Calendar.SECOND, isSet(second) ? second : 0);
        start.set(Calendar.MILLISECOND, 0);
        truncate(start, minGroup);
        // The end is the start moved one unit and then back one millisecond: a DAY span on
        // 2020-05-14 ends at 2020-05-14 23:59:59.999.
        Calendar end = (Calendar) start.clone();
        addUnit(end, minGroup, 1);
        end.add(Calendar.MILLISECOND, -1);
        left = start;
        right = end;
        return this;
    }

    private static void truncate(Calendar calendar, DateGroup group) {
        // The cases fall through on purpose: each entry clears its own field and every finer one.
        // YEAR resets month, day, hour, minute, second and millisecond; the QUARTER and WEEK steps
        // run only when that is the group itself.
        switch (group) {
            case YEAR:
                calendar.set(Calendar.MONTH, 0);
            case QUARTER:
                if (group == DateGroup.QUARTER) {
                    calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) / 3 * 3);
                }
            case MONTH:
                calendar.set(Calendar.DAY_OF_MONTH, 1);
            case WEEK:
                if (group == DateGroup.WEEK) {
                    // Moves back to the calendar's first day of the week: with Sunday first, a
                    // Wednesday goes back (4-1+7)%7 = 3 days.
                    calendar.add(Calendar.DAY_OF_MONTH,
                            -((calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek() + 7) % 7));
                }
            case DAY:
                calendar.set(Calendar.HOUR_OF_DAY, 0);
            case HOUR:
                calendar.set(Calendar.MINUTE, 0);
            case MINUTE:
                calendar.set(Calendar.SECOND, 0);
            default:
                calendar.set(Calendar.MILLISECOND, 0);
        }
    }

    /**
     * QUARTER counts as three months and WEEK as seven days; NONE leaves the calendar unchanged.
     */
    static void addUnit(Calendar calendar, DateGroup group, int amount) {
        switch (group) {
            case YEAR:
                calendar.add(Calendar.YEAR, amount);
                break;
            case QUARTER:
                calendar.add(Calendar.MONTH, 3 * amount);
                break;
            case MONTH:
                calendar.add(Calendar.MONTH, amount);
                break;
            case WEEK:
                calendar.add(Calendar.DAY_OF_MONTH, 7 * amount);
                break;
            case DAY:
                calendar.add(Calendar.DAY_OF_MONTH, amount);
                break;
            case HOUR:
                calendar.add(Calendar.HOUR_OF_DAY, amount);
                break;
            case MINUTE:
                calendar.add(Calendar.MINUTE, amount);
                break;
            case SECOND:
                calendar.add(Calendar.SECOND, amount);
                break;
            default:
        }
    }

    private static boolean isSet(int value) {
        return value != NULL;
    }

    @Override
    public Calendar getLeft() {
        // Clones are returned so callers cannot change the stored bounds.
        return left == null ? null : (Calendar) left.clone();
    }

    @Override
    public Calendar getRight() {
        return right == null ? null : (Calendar) right.clone();
    }

    @Override
    public Calendar getTime() {
        return getLeft();
    }

    @Override
    public DateGroup getMinGroup() {
        // Parts are checked from finest to coarsest, so year 2020 with month 5 gives MONTH.
        if (group != null && group != DateGroup.NONE) {
            return group;
        }
        if (isSet(second)) {
            return DateGroup.SECOND;
        }
        if (isSet(minute)) {
            return DateGroup.MINUTE;
        }
        if (isSet(hour)) {
            return DateGroup.HOUR;
        }
        if (isSet(day)) {
            return DateGroup.DAY;
        }
        if (isSet(month)) {
            return DateGroup.MONTH;
        }
        if (isSet(quarter)) {
            return DateGroup.QUARTER;
        }
        if (isSet(year)) {
            return DateGroup.YEAR;
        }
        return DateGroup.NONE;
    }

    @Override
    public Integer getGroupValue(DateGroup group) {
        if (left == null || group == null) {
            return null;
        }
        switch (group) {
            case YEAR:
                return left.get(Calendar.YEAR);
            case QUARTER:
                // Values come from the left bound: a span starting in August gives quarter 3 and
                // month 8. WEEK follows the calendar's own week-of-year rules.
                return left.get(Calendar.MONTH) / 3 + 1;
            case MONTH:
                return left.get(Calendar.MONTH) + 1;
            case WEEK:
                return left.get(Calendar.WEEK_OF_YEAR);
            case DAY:
                return left.get(Calendar.DAY_OF_MONTH);
            case HOUR:
                return left.get(Calendar.HOUR_OF_DAY);
            case MINUTE:
                return left.get(Calendar.MINUTE);
            case SECOND:
                return left.get(Calendar.SECOND);
            default:
                return null;
        }
    }

    @Override
    public boolean isLegalValue() {
        // Only the month, quarter, day and time parts are range-checked; the year is not.
        return (!isSet(month) || (month >= 1 && month <= 12))
                && (!isSet(quarter) || (quarter >= 1 && quarter <= 4))
                && (!isSet(day) || (day >= 1 && day <= 31))
                && (!isSet(hour) || (hour >= 0 && hour <= 23))
                && (!isSet(minute) || (minute >= 0 && minute <= 59))
                && (!isSet(second) || (second >= 0 && second <= 59));
    }
}
