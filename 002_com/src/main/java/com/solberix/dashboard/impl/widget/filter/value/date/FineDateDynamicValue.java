/*
 * Immutable value of a date filter, made of year, month, quarter, week, day and work-day parts
 * kept as strings, plus a reference position and a comparison period. All eight fields are set
 * once by the constructor and only read afterwards. Equality and hashing use exactly these eight
 * fields, so equal values hash alike. The accept method routes a visitor to its overload for this
 * type.
 */
package com.solberix.dashboard.impl.widget.filter.value.date;

import com.fr.stable.AssistUtils;

public class FineDateDynamicValue implements FineDateValue {
    private String year;
    private String month;
    private String quarter;
    private String week;
    private String day;
    private String workDay;
    //参照位置
    private FineDateValuePosition position;
    //对比区间
    private FineDateValuePeriod period;

    /**
     * Takes the parts in the order year, month, quarter, week, day, work day; swapping two string
     * arguments still compiles but stores them in the wrong fields.
     */
    public FineDateDynamicValue(String year,
                                String month,
                                String quarter,
                                String week,
                                String day,
                                String workDay,
                                FineDateValuePosition position,
                                FineDateValuePeriod period) {
        this.year = year;
        this.month = month;
        this.quarter = quarter;
        this.week = week;
        this.day = day;
        this.workDay = workDay;
        this.position = position;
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

    public String getWeek() {
        return week;
    }

    public String getDay() {
        return day;
    }

    public String getWorkDay() {
        return workDay;
    }

    public FineDateValuePosition getPosition() {
        return position;
    }

    public FineDateValuePeriod getPeriod() {
        return period;
    }

    @Override
    public boolean equals(Object o) {
        // The instanceof check fails for null and for other value kinds, so an empty or static
        // value never equals a dynamic one, even when the shared fields match.
        return o instanceof FineDateDynamicValue
                && AssistUtils.equals(this.year, ((FineDateDynamicValue) o).year)
                && AssistUtils.equals(this.month, ((FineDateDynamicValue) o).month)
                && AssistUtils.equals(this.quarter, ((FineDateDynamicValue) o).quarter)
                && AssistUtils.equals(this.week, ((FineDateDynamicValue) o).week)
                && AssistUtils.equals(this.day, ((FineDateDynamicValue) o).day)
                && AssistUtils.equals(this.workDay, ((FineDateDynamicValue) o).workDay)
                && AssistUtils.equals(this.position, ((FineDateDynamicValue) o).position)
                && AssistUtils.equals(this.period, ((FineDateDynamicValue) o).period);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(year, month, quarter, week, day, workDay, position, period);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public <T> T accept(FineDateValueVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
