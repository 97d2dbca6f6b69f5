/*
 * Stores the parts of a dynamic date value as configuration entries, each keyed by the name in its
 * Identifier annotation, and turns them into a DateDynamicValueBean wrapped in a
 * DateDynamicValueWrapperBean. Setters and getters write and read straight through the Conf
 * holders, so toBean sees whatever was stored last. The year, month, quarter, week, day and
 * work-day parts are strings that start as null; position is an integer that starts at 0.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.bean.value;

import com.solberix.foundation.api.bean.value.date.DateDynamicValueBean;
import com.solberix.foundation.api.bean.value.date.DateDynamicValueWrapperBean;
import com.solberix.foundation.api.bean.value.date.DateValueWrapperBean;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

public class DateDynamicFilterBeanValueConf extends DateFilterBeanConf {
    @Identifier("year")
    private Conf<String> year = Holders.simple(null);
    @Identifier("month")
    private Conf<String> month = Holders.simple(null);
    @Identifier("quarter")
    private Conf<String> quarter = Holders.simple(null);
    @Identifier("week")
    private Conf<String> week = Holders.simple(null);
    @Identifier("day")
    private Conf<String> day = Holders.simple(null);
    @Identifier("workDay")
    private Conf<String> workDay = Holders.simple(null);
    /**
     * getPosition unboxes the stored Integer, and the default of 0 and the int-typed setter mean
     * this class never puts a null into it.
     */
    @Identifier("position")
    private Conf<Integer> position = Holders.simple(0);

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
        return month.get();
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
        return this.week.get();
    }

    public void setDay(String day) {
        this.day.set(day);
    }

    public String getDay() {
        return this.day.get();
    }

    public void setWorkDay(String workDay) {
        this.workDay.set(workDay);
    }

    public String getWorkDay() {
        return this.workDay.get();
    }

    public void setPosition(int position) {
        this.position.set(position);
    }

    public int getPosition() {
        return this.position.get();
    }

    @Override
    public DateValueWrapperBean toBean() {
        DateDynamicValueBean value = new DateDynamicValueBean();
        value.setYear(getYear());
        value.setMonth(getMonth());
        value.setDay(getDay());
        value.setQuarter(getQuarter());
        value.setPosition(getPosition());
        value.setWeek(getWeek());
        value.setWorkDay(getWorkDay());
        DateDynamicValueWrapperBean bean = new DateDynamicValueWrapperBean();
        bean.setValue(value);
        return bean;
    }
}
