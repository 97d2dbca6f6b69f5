/*
 * Hands each date straight to the static DateUtils method of the same name and returns its result
 * unchanged, so code that needs an object rather than static calls can reach those helpers. The
 * class holds no state, so one instance can be shared between threads and callers. What each
 * method gives for a null date is whatever DateUtils gives. The methods fall into three groups by
 * return type: int parts first, then java.sql.Date values, then Timestamp values.
 */
package com.solberix.utils.data;

import java.sql.Timestamp;
import java.util.Date;

/**
 * Parts of dates for the columns of the distributed engine; see {@link DateUtils}.
 */
public class DistributedDateHelper {

    public int getYear(Date date) {
        return DateUtils.getYear(date);
    }

    public int getMonth(Date date) {
        return DateUtils.getMonth(date);
    }

    public int getSeason(Date date) {
        return DateUtils.getSeason(date);
    }

    public int getDayOfMonth(Date date) {
        return DateUtils.getDayOfMonth(date);
    }

    public int getDayOfYear(Date date) {
        return DateUtils.getDayOfYear(date);
    }

    public int getHourOfDay(Date date) {
        return DateUtils.getHourOfDay(date);
    }

    public int getMinute(Date date) {
        return DateUtils.getMinute(date);
    }

    public int getSecond(Date date) {
        return DateUtils.getSecond(date);
    }

    public int getDayOfWeek(Date date) {
        return DateUtils.getDayOfWeek(date);
    }

    public int getWeekCount(Date date) {
        return DateUtils.getWeekCount(date);
    }

    /**
     * Read together with getISOWeekOfYear, since a week number only identifies a week along with
     * the year it is counted in.
     */
    public int getISOYearOfWeek(Date date) {
        return DateUtils.getISOYearOfWeek(date);
    }

    public int getISOWeekOfYear(Date date) {
        return DateUtils.getISOWeekOfYear(date);
    }

    /**
     * From here on the results are java.sql.Date values rather than int parts.
     */
    public java.sql.Date getDate(Date date) {
        return DateUtils.getDate(date);
    }

    public java.sql.Date getYearDate(Date date) {
        return DateUtils.getYearDate(date);
    }

    public java.sql.Date getYearSeason(Date date) {
        return DateUtils.getYearSeason(date);
    }

    public java.sql.Date getYearMonth(Date date) {
        return DateUtils.getYearMonth(date);
    }

    public java.sql.Date getYearWeekCount(Date date) {
        return DateUtils.getYearWeekCount(date);
    }

    public java.sql.Date getMonthDay(Date date) {
        return DateUtils.getMonthDay(date);
    }

    /**
     * Timestamp return types, for results that carry a time of day as well as a date.
     */
    public Timestamp getTimestamp(Date date) {
        return DateUtils.getTimestamp(date);
    }

    public Timestamp getDateHour(Date date) {
        return DateUtils.getDateHour(date);
    }

    public Timestamp getDateHourMinute(Date date) {
        return DateUtils.getDateHourMinute(date);
    }

    public Timestamp getDateHourMinuteSecond(Date date) {
        return DateUtils.getDateHourMinuteSecond(date);
    }
}
