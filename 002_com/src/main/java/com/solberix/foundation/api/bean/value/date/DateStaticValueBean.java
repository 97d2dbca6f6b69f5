/*
 * Stores a fixed date as text parts from year down to second, plus a period, and gives it value
 * equality, a hash and a copy. Unlike the dynamic date bean, it has hour, minute and second parts
 * but no week or work-day parts and no position. Unset parts stay null.
 */
package com.solberix.foundation.api.bean.value.date;

import com.fr.stable.AssistUtils;
import com.solberix.foundation.api.bean.Bean;

/**
 * A fixed date or date and time, given by its parts as texts.
 */
public class DateStaticValueBean implements Bean {

    /**
     * Each part is text and is stored as given; nothing here checks that the parts agree, so a
     * quarter of "1" with a month of "7" is kept unchanged.
     */
    private String year;
    private String quarter;
    private String month;
    private String day;
    private String hour;
    private String minute;
    private String second;
    /**
     * The period is stored and compared like the parts, without interpretation.
     */
    private String period;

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

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    /**
     * Compares all eight fields as texts, so a bean with hour "9" differs from one with hour "09".
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DateStaticValueBean)) {
            return false;
        }
        DateStaticValueBean other = (DateStaticValueBean) o;
        return AssistUtils.equals(year, other.year)
                && AssistUtils.equals(quarter, other.quarter)
                && AssistUtils.equals(month, other.month)
                && AssistUtils.equals(day, other.day)
                && AssistUtils.equals(hour, other.hour)
                && AssistUtils.equals(minute, other.minute)
                && AssistUtils.equals(second, other.second)
                && AssistUtils.equals(period, other.period);
    }

    /**
     * Hashes the same eight fields that equals compares, so the two stay consistent.
     */
    @Override
    public int hashCode() {
        return AssistUtils.hashCode(year, quarter, month, day, hour, minute, second, period);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * All fields are immutable Strings, so the field-by-field copy shares nothing mutable with the
     * original.
     */
    @Override
    public DateStaticValueBean clone() {
        DateStaticValueBean clone = new DateStaticValueBean();
        clone.setYear(year);
        clone.setQuarter(quarter);
        clone.setMonth(month);
        clone.setDay(day);
        clone.setHour(hour);
        clone.setMinute(minute);
        clone.setSecond(second);
        clone.setPeriod(period);
        return clone;
    }
}
