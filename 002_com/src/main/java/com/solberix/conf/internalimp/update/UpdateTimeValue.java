/*
 * Stores year, month, day, hour, minute and second as separate ints, each zero until set and never
 * checked against a calendar. clone copies all six parts, and equals and hashCode use the same six
 * fields, so equal values hash alike.
 */
package com.solberix.conf.internalimp.update;

import com.fr.common.annotations.Careful;
import com.fr.stable.AssistUtils;

/**
 * A point of time of an update setting, by its parts.
 */
@Careful
public class UpdateTimeValue {
    /**
     * No normalisation happens: a month of 13 or a day of 0 is kept exactly as set.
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
    public UpdateTimeValue clone() {
        // Every field is a primitive, so the copy is fully independent of this object.
        UpdateTimeValue bean = new UpdateTimeValue();
        bean.setYear(year);
        bean.setMonth(month);
        bean.setDay(day);
        bean.setHour(hour);
        bean.setMinute(minute);
        bean.setSecond(second);
        return bean;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof UpdateTimeValue)) {
            return false;
        }
        UpdateTimeValue other = (UpdateTimeValue) o;
        // Two values are equal only if all six parts match; for example, 10:30:00 and 10:30:01 on
        // the same day differ.
        return year == other.year && month == other.month && day == other.day
                && hour == other.hour && minute == other.minute && second == other.second;
    }

    @Override
    public int hashCode() {
        // Hashes the same six parts that equals compares, so equal objects give the same hash.
        return AssistUtils.hashCode(new Object[]{year, month, day, hour, minute, second});
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
