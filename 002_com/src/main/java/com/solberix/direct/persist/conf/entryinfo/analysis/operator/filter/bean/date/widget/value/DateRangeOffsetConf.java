/*
 * Holds a date offset as five string parts (year, month, quarter, week and day) plus an integer
 * position, each kept in its own Conf holder tagged with an @Identifier. The setters and getters
 * write and read those holders directly, and toBean copies all six values into a new
 * DateDynamicValueBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.widget.value;

import com.solberix.foundation.api.bean.value.date.DateDynamicValueBean;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class DateRangeOffsetConf extends UniqueKey {
    /**
     * Each string part starts from a holder built by Holders.simple with an empty-string default.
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
     * Position starts from an Integer holder with default 0. getPosition unboxes the stored
     * Integer, so a null held there would throw NullPointerException on read.
     */
    @Identifier("position")
    private Conf<Integer> position = Holders.simple(0);

    public DateRangeOffsetConf() {

    }

    public void setYear(String year) {
        this.year.set(year);
    }

    public String getYear() {
        return year.get();
    }

    public void setMonth(String month) {
        this.month.set(month);
    }

    public String getMonth() {
        return this.month.get();
    }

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
     * A fresh DateDynamicValueBean is built on every call, so later changes to this conf are not
     * reflected in a bean that was already returned.
     */
    public  DateDynamicValueBean toBean() {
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
