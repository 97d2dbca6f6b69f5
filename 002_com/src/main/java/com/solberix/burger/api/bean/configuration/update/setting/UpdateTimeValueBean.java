/*
 * Stores a date and time as six separate int parts with no validation or normalisation, so a month
 * of 13 or a minute of 75 is kept exactly as set. Two beans are equal only when all six parts
 * match, and the copy duplicates each part.
 */
package com.solberix.burger.api.bean.configuration.update.setting;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * A point in time of an update setting.
 */
public class UpdateTimeValueBean implements Bean {
    /**
     * All parts default to zero, so a fresh bean reads as year 0, month 0, day 0 at 00:00:00;
     * whether months count from 0 or 1 is left to the callers.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        // Every part is compared, so 12:00:00 and 12:00:01 on the same day are unequal; hashCode
        // takes the same six parts in the same order, keeping it consistent with this check.
        return o instanceof UpdateTimeValueBean
                && AssistUtils.equals(year, ((UpdateTimeValueBean) o).year)
                && AssistUtils.equals(month, ((UpdateTimeValueBean) o).month)
                && AssistUtils.equals(day, ((UpdateTimeValueBean) o).day)
                && AssistUtils.equals(hour, ((UpdateTimeValueBean) o).hour)
                && AssistUtils.equals(minute, ((UpdateTimeValueBean) o).minute)
                && AssistUtils.equals(second, ((UpdateTimeValueBean) o).second);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(year, month, day, hour, minute, second);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public UpdateTimeValueBean clone() {
        UpdateTimeValueBean bean = new UpdateTimeValueBean();
        bean.setYear(year);
        bean.setMonth(month);
        bean.setDay(day);
        bean.setHour(hour);
        bean.setMinute(minute);
        bean.setSecond(second);
        return bean;
    }
}
