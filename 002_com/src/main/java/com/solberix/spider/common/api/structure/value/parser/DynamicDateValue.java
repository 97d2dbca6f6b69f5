/*
 * Describes a date relative to now as a set of offsets plus a position. shift applies the offsets
 * to a calendar in a fixed order. build shifts the current time, can snap it to the beginning or
 * end of the finest offset unit through a StaticDateValue, and then returns the whole day that
 * contains the result.
 */
package com.solberix.spider.common.api.structure.value.parser;

import java.util.Calendar;

/**
 * A date relative to today: offsets in years, quarters, months, weeks, days and work days (unset
 * ones hold NULL), and a position in the finest unit offset: 1 the same day, 2 its beginning,
 * 3 its end, 0 as it is. build() turns it into a day-grained StaticDateValue. As a range offset
 * it also carries the period code of the range.
 */
public class DynamicDateValue {
    /**
     * Shares StaticDateValue's marker, so offsets unset here read the same as parts unset there.
     */
    private static final int NULL = StaticDateValue.NULL;
    private static final int POSITION_BEGIN = 2;
    private static final int POSITION_END = 3;

    private int year = NULL;
    private int quarter = NULL;
    private int month = NULL;
    private int week = NULL;
    private int day = NULL;
    private int workDay = NULL;
    private int position;
    private int period;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getQuarter() {
        return quarter;
    }

    public void setQuarter(int quarter) {
        this.quarter = quarter;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getWorkDay() {
        return workDay;
    }

    public void setWorkDay(int workDay) {
        this.workDay = workDay;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    /**
     * Moves the calendar by the offsets.
     */
    public void shift(Calendar calendar) {
        // Order matters because month steps clamp the day: from 2020-01-31, a month offset of 1
        // gives 2020-02-29, and any later day offset starts from there.
        if (year != NULL) {
            calendar.add(Calendar.YEAR, year);
        }
        if (quarter != NULL) {
            calendar.add(Calendar.MONTH, quarter * 3);
        }
        if (month != NULL) {
            calendar.add(Calendar.MONTH, month);
        }
        if (week != NULL) {
            calendar.add(Calendar.DAY_OF_MONTH, week * 7);
        }
        if (day != NULL) {
            calendar.add(Calendar.DAY_OF_MONTH, day);
        }
        // Work days step one day at a time and count only Monday to Friday. From a Friday, 1
        // passes Saturday and Sunday and lands on Monday; from a Monday, -1 lands on the previous
        // Friday. A value of 0 leaves the date alone.
        if (workDay != NULL) {
            int step = workDay < 0 ? -1 : 1;
            int left = Math.abs(workDay);
            while (left > 0) {
                calendar.add(Calendar.DAY_OF_MONTH, step);
                int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                if (dayOfWeek != Calendar.SATURDAY && dayOfWeek != Calendar.SUNDAY) {
                    left--;
                }
            }
        }
    }

    /**
     * Day and work-day offsets win over week, then month, quarter and year; with no offset at all
     * the unit is DAY.
     */
    private DateGroup finestOffsetGroup() {
        if (day != NULL || workDay != NULL) {
            return DateGroup.DAY;
        }
        if (week != NULL) {
            return DateGroup.WEEK;
        }
        if (month != NULL) {
            return DateGroup.MONTH;
        }
        if (quarter != NULL) {
            return DateGroup.QUARTER;
        }
        if (year != NULL) {
            return DateGroup.YEAR;
        }
        return DateGroup.DAY;
    }

    public SingleDateSlotValue build() {
        Calendar calendar = Calendar.getInstance();
        shift(calendar);
        // Example: on 2020-05-14 with a month offset of -1, the shifted date is 2020-04-14.
        // Position 2 takes April's first instant and position 3 its last, so the result is the day
        // 2020-04-01 or 2020-04-30. Any other position keeps the shifted day.
        if (position == POSITION_BEGIN || position == POSITION_END) {
            StaticDateValue unit = new StaticDateValue();
            unit.setInitialTime(calendar);
            unit.setGroup(finestOffsetGroup());
            unit.build();
            calendar = position == POSITION_BEGIN ? unit.getLeft() : unit.getRight();
        }
        StaticDateValue result = new StaticDateValue();
        result.setInitialTime(calendar);
        result.setGroup(DateGroup.DAY);
        return result.build();
    }
}
