/*
 * Immutable value of a date filter fixed to a calendar point, kept as string parts from year down
 * to second, plus a comparison period. Unlike the dynamic value, it has no week, work day or
 * reference position. The constructor fills every field once. The equals and hashCode methods both
 * use all eight fields, and accept hands this object to the visitor's static-value overload.
 */
package com.solberix.dashboard.impl.widget.filter.value.date;

import com.fr.stable.AssistUtils;

public class FineDateStaticValue implements FineDateValue {
    private String year;
    private String month;
    private String quarter;
    private String day;
    private String hour;
    private String minute;
    private String second;
    /**
     * DateValueBeanParser always builds this value with FineDateValuePeriod.NONE.
     */
    private FineDateValuePeriod period;

    /**
     * The argument order differs from the dynamic value: day follows quarter directly, and hour,
     * minute and second come before the period.
     */
    public FineDateStaticValue(String year,
                               String month,
                               String quarter,
                               String day,
                               String hour,
                               String minute,
                               String second,
                               FineDateValuePeriod period) {
        this.year = year;
        this.month = month;
        this.quarter = quarter;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.period = period;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getQuarter() {
        return quarter;
    }

    public String getDay() {
        return day;
    }

    public String getHour() {
        return hour;
    }

    public String getMinute() {
        return minute;
    }

    public String getSecond() {
        return second;
    }

    public FineDateValuePeriod getPeriod() {
        return period;
    }

    @Override
    public <T> T accept(FineDateValueVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public boolean equals(Object o) {
        // Two values are equal only when both are static values and every part matches, including
        // the period, so a static value and a dynamic value are never equal.
        return o instanceof FineDateStaticValue
                && AssistUtils.equals(this.year, ((FineDateStaticValue) o).year)
                && AssistUtils.equals(this.month, ((FineDateStaticValue) o).month)
                && AssistUtils.equals(this.quarter, ((FineDateStaticValue) o).quarter)
                && AssistUtils.equals(this.day, ((FineDateStaticValue) o).day)
                && AssistUtils.equals(this.hour, ((FineDateStaticValue) o).hour)
                && AssistUtils.equals(this.minute, ((FineDateStaticValue) o).minute)
                && AssistUtils.equals(this.second, ((FineDateStaticValue) o).second)
                && AssistUtils.equals(this.period, ((FineDateStaticValue) o).period);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(year, month, quarter, day, hour, minute, second, period);
    }
}
