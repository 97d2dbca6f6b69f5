/*
 * Holds a fixed date as separate text parts, from year down to second plus period, which Jackson
 * fills from JSON while skipping unknown properties. Two beans are equal only when all eight parts
 * match, and hashCode covers the same eight parts, so equal beans always share a hash code in
 * hash-based collections. clone returns a field-by-field copy. Every part is an immutable String,
 * so the copy and the original share no state that either can change.
 */
package com.solberix.dashboard.api.bean.widget.filter.value.date;

import com.solberix.foundation.api.bean.Bean;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.Objects;

/**
 * 静态日期: each part is the number as text, empty when not set.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DateStaticValueBean implements Bean {

    private String year;
    private String quarter;
    private String month;
    private String day;
    private String hour;
    private String minute;
    private String second;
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

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DateStaticValueBean)) {
            return false;
        }
        DateStaticValueBean that = (DateStaticValueBean) o;
        // Objects.equals treats two nulls as equal, so an unset part matches only another unset
        // part, and every part must match for the result to be true.
        return Objects.equals(year, that.year) &&
                Objects.equals(quarter, that.quarter) &&
                Objects.equals(month, that.month) &&
                Objects.equals(day, that.day) &&
                Objects.equals(hour, that.hour) &&
                Objects.equals(minute, that.minute) &&
                Objects.equals(second, that.second) &&
                Objects.equals(period, that.period);
    }

    @Override
    public int hashCode() {
        // Any field added to equals must also be added here, or two equal beans could hash
        // differently.
        return Objects.hash(year, quarter, month, day, hour, minute, second, period);
    }

    @Override
    public DateStaticValueBean clone() {
        try {
            // A CloneNotSupportedException is rethrown as an unchecked IllegalStateException, so
            // callers of clone need no checked-exception handling.
            return (DateStaticValueBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
