/*
 * Holds a date parameter as offset texts plus a position and turns them into a date only when
 * read. getObjectValue parses each text into an int, fills a new DynamicDateValue and builds it
 * against the current clock. Nothing is cached, so reads on different days give different dates.
 * Equality and hashing use the texts and the position, not the computed date.
 */
package com.solberix.spider.common.api.structure.value;

import com.solberix.constant.Constants;
import com.solberix.spider.common.api.structure.value.parser.DynamicDateValue;
import com.solberix.spider.common.api.structure.variable.parameter.ParamType;
import com.fr.stable.AssistUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A date parameter relative to today (see DynamicDateValue), kept as the offset texts it was
 * given. The date is worked out on each read, so it follows the current day.
 */
public class DynamicDateParameterValue implements ParameterValue {
    /**
     * Offset texts exactly as given, for example "-1" for one unit back; each may be null or
     * empty.
     */
    private final String year;
    private final String month;
    private final String day;
    private final String quarter;
    private final String week;
    private final String workDay;
    /**
     * Passed unchanged to DynamicDateValue, where 2 and 3 select the beginning or end of the
     * finest unit offset.
     */
    private final int position;

    private DynamicDateParameterValue(String year, String month, String day, String quarter, String week, String workDay, int position) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.quarter = quarter;
        this.week = week;
        this.workDay = workDay;
        this.position = position;
    }

    public static DynamicDateParameterValue create(String year, String month, String day, String quarter,
                                                   String week, String workDay, int position) {
        return new DynamicDateParameterValue(year, month, day, quarter, week, workDay, position);
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getDay() {
        return day;
    }

    public String getQuarter() {
        return quarter;
    }

    public String getWeek() {
        return week;
    }

    public String getWorkDay() {
        return workDay;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public ParamType getParamType() {
        return ParamType.DATE;
    }

    @Override
    public String getStringValue() {
        return new SimpleDateFormat("yyyy-MM-dd").format((Date) getObjectValue());
    }

    @Override
    public Object getObjectValue() {
        // A new DynamicDateValue is built on every call, so the result follows today's date. The
        // value returned is the getTime of the day-grained slot, which is the first instant of
        // that day.
        DynamicDateValue value = new DynamicDateValue();
        value.setYear(parseInt(year));
        value.setMonth(parseInt(month));
        value.setDay(parseInt(day));
        value.setQuarter(parseInt(quarter));
        value.setWeek(parseInt(week));
        value.setWorkDay(parseInt(workDay));
        value.setPosition(position);
        return value.build().getTime();
    }

    /**
     * Null or empty text becomes Constants.Null.INT. Any other text is trimmed and read by
     * Integer.parseInt, which throws NumberFormatException for a non-integer such as "1.5".
     */
    private static int parseInt(String value) {
        return value == null || value.isEmpty() ? Constants.Null.INT : Integer.parseInt(value.trim());
    }

    @Override
    public boolean isEmpty() {
        // Always reports non-empty, whatever offsets it holds.
        return false;
    }

    @Override
    public <T> T accept(ParameterValueVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // Compares the texts literally, so "1" and " 1" are different values even though both
        // parse to 1.
        return o instanceof DynamicDateParameterValue
                && AssistUtils.equals(year, ((DynamicDateParameterValue) o).year)
                && AssistUtils.equals(month, ((DynamicDateParameterValue) o).month)
                && AssistUtils.equals(day, ((DynamicDateParameterValue) o).day)
                && AssistUtils.equals(quarter, ((DynamicDateParameterValue) o).quarter)
                && AssistUtils.equals(week, ((DynamicDateParameterValue) o).week)
                && AssistUtils.equals(workDay, ((DynamicDateParameterValue) o).workDay)
                && position == ((DynamicDateParameterValue) o).position;
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(year, month, day, quarter, week, workDay, position);
    }
}
