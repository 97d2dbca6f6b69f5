/*
 * Holds a date offset as six config values, with year, month, quarter, week and day as strings and
 * position as an integer, each kept in its own Conf holder under the identifier named above it.
 * The setters and getters write and read those holders directly. toBean copies the current values
 * into a new DateDynamicValueBean.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.widget.value;

import com.solberix.foundation.api.bean.value.date.DateDynamicValueBean;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class DateRangeOffsetConf extends UniqueKey {
    /**
     * The five unit fields start from an empty-string default, so a fresh instance returns empty
     * strings rather than null from the string getters until a setter runs.
     */
    @Identifier("year")
    private Conf<String> year = Holders.simple("");
    @Identifier("month")
    private Conf<String> month = Holders.simple("");
    @Identifier("quarter")
    private Conf<String> quarter = Holders.simple("");
    @Identifier("week")
    private Conf<String> week = Holders.simple("");
    @Identifier("day")
    private Conf<String> day = Holders.simple("");
    /**
     * Position defaults to 0; the holder keeps it boxed, getPosition unboxes it, and setPosition
     * only accepts a primitive int.
     */
    @Identifier("position")
    private Conf<Integer> position = Holders.simple(0);

    public void setYear(String year) {
        this.year.set(year);
    }

    public String getYear() {
        return year.get();
    }

    /**
     * 月
     * @param month
     */
    public void setMonth(String month) {
        this.month.set(month);
    }

    public String getMonth() {
        return month.get();
    }

    /**
     * 季度
     * @param quarter
     */
    public void setQuarter(String quarter) {
        this.quarter.set(quarter);
    }

    public String getQuarter() {
        return quarter.get();
    }

    public void setWeek(String week) {
        this.week.set(week);
    }

    public String getWeek() {
        return week.get();
    }

    /**
     * 日
     * @param day
     */
    public void setDay(String day) {
        this.day.set(day);
    }

    public String getDay() {
        return day.get();
    }

    public void setPosition(int position) {
        this.position.set(position);
    }

    public int getPosition() {
        return position.get();
    }

    /**
     * Builds a new bean on every call by reading all six values through the getters; the strings
     * and the int are immutable, so later setter calls on this config do not reach a bean already
     * returned.
     */
    public DateDynamicValueBean toBean() {
        DateDynamicValueBean offset = new DateDynamicValueBean();
        offset.setYear(getYear());
        offset.setMonth(getMonth());
        offset.setDay(getDay());
        offset.setPosition(getPosition());
        offset.setQuarter(getQuarter());
        offset.setWeek(getWeek());
        return offset;
    }
}
