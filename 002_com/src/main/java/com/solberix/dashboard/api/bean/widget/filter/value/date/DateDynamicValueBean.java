/*
 * Holds a relative date as text offsets plus two int codes, compares by all eight fields and can
 * be copied with clone. The offsets stay as strings and nothing here parses them. Two beans are
 * equal only when every offset string matches exactly, so "1" and "01" differ.
 */
package com.solberix.dashboard.api.bean.widget.filter.value.date;

import com.solberix.foundation.api.bean.Bean;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.Objects;

/**
 * 动态日期: offsets from today, each the number as text and empty when not set; position tells
 * where in the resulting period to land, period the kind of period.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DateDynamicValueBean implements Bean {

    private String year;
    private String quarter;
    private String month;
    private String week;
    private String day;
    private String workDay;
    /**
     * position and period are primitive ints, so they read as 0 when the JSON leaves them out.
     */
    private int position;
    private int period;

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

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DateDynamicValueBean)) {
            return false;
        }
        DateDynamicValueBean that = (DateDynamicValueBean) o;
        // Objects.equals boxes the int fields and compares their values; null offsets on both
        // sides count as equal.
        return Objects.equals(year, that.year) &&
                Objects.equals(quarter, that.quarter) &&
                Objects.equals(month, that.month) &&
                Objects.equals(week, that.week) &&
                Objects.equals(day, that.day) &&
                Objects.equals(workDay, that.workDay) &&
                Objects.equals(position, that.position) &&
                Objects.equals(period, that.period);
    }

    @Override
    public int hashCode() {
        // Uses the same eight fields as equals, so equal beans always hash alike.
        return Objects.hash(year, quarter, month, week, day, workDay, position, period);
    }

    @Override
    public DateDynamicValueBean clone() {
        try {
            // A shallow copy is a full one here: the fields are immutable Strings and ints, so the
            // copy shares nothing that can change. The checked CloneNotSupportedException is
            // turned into an unchecked IllegalStateException so callers need no throws clause.
            return (DateDynamicValueBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
