/*
 * Stores a relative date as one text offset per unit, plus a period and an int position, and gives
 * it value equality, a hash and a copy. Because the offsets are strings, an unset unit stays null
 * and can be told apart from one set to "0". The bean never parses or checks its values; it only
 * stores, compares and copies them.
 */
package com.solberix.foundation.api.bean.value.date;

import com.fr.stable.AssistUtils;
import com.solberix.foundation.api.bean.Bean;

/**
 * A date relative to today: offsets of years, quarters, months, weeks, days and work days, and where in the period the date falls (position).
 */
public class DateDynamicValueBean implements Bean {

    /**
     * Each unit offset is kept as text; none of the methods here turn it into a number.
     */
    private String year;
    private String quarter;
    private String month;
    private String week;
    private String day;
    private String workDay;
    /**
     * The period is compared and copied like the offsets, with no check on its content.
     */
    private String period;
    /**
     * The position is a primitive int, so a bean that never set it holds 0 and compares equal to
     * one set to 0 explicitly.
     */
    private int position;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getQuarter() {
        return quarter;
    }

    public void setQuarter(String quarter) {
        this.quarter = quarter;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getWorkDay() {
        return workDay;
    }

    public void setWorkDay(String workDay) {
        this.workDay = workDay;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Compares all eight fields. The offsets are compared as texts, so two beans that differ only
     * in writing "1" versus "01" for a unit are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DateDynamicValueBean)) {
            return false;
        }
        DateDynamicValueBean other = (DateDynamicValueBean) o;
        return AssistUtils.equals(year, other.year)
                && AssistUtils.equals(quarter, other.quarter)
                && AssistUtils.equals(month, other.month)
                && AssistUtils.equals(week, other.week)
                && AssistUtils.equals(day, other.day)
                && AssistUtils.equals(workDay, other.workDay)
                && AssistUtils.equals(period, other.period)
                && AssistUtils.equals(position, other.position);
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares, so equal beans produce equal hashes.
        return AssistUtils.hashCode(year, quarter, month, week, day, workDay, period, position);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * Every field is a String or an int, so setting them onto a new bean gives a copy that no
     * later change to this one can affect.
     */
    @Override
    public DateDynamicValueBean clone() {
        DateDynamicValueBean clone = new DateDynamicValueBean();
        clone.setYear(year);
        clone.setQuarter(quarter);
        clone.setMonth(month);
        clone.setWeek(week);
        clone.setDay(day);
        clone.setWorkDay(workDay);
        clone.setPeriod(period);
        clone.setPosition(position);
        return clone;
    }
}
