/*
 * Holds the settings of a date parameter value whose parts are stored separately: year, month,
 * day, quarter, week and workDay as strings, plus an integer position. Each part sits in its own
 * Conf holder, and every accessor passes straight through to that holder, so nothing is computed,
 * parsed or checked here.
 */
package com.solberix.direct.persist.conf.entryinfo.parameter;

import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

public class DirectDynamicDateParameterValueConf extends DirectParameterValueConf {
    @Identifier("year")
    private Conf<String> year = Holders.simple(null);
    @Identifier("month")
    private Conf<String> month = Holders.simple(null);
    @Identifier("day")
    private Conf<String> day = Holders.simple(null);
    @Identifier("quarter")
    private Conf<String> quarter = Holders.simple(null);
    @Identifier("week")
    private Conf<String> week = Holders.simple(null);
    @Identifier("workDay")
    private Conf<String> workDay = Holders.simple(null);
    /**
     * Unlike the text parts, which start as null, position starts at 1, so getPosition returns 1
     * on an object whose setPosition was never called.
     */
    @Identifier("position")
    private Conf<Integer> position = Holders.simple(1);

    public void setYear(String year) {
        this.year.set(year);
    }
    public String getYear() {
        return this.year.get();
    }
    public void setMonth(String month) {
        this.month.set(month);
    }
    public String getMonth() {
        return this.month.get();
    }
    public void setDay(String day) {
        this.day.set(day);
    }
    public String getDay() {
        return this.day.get();
    }
    public void setQuarter(String quarter) {
        this.quarter.set(quarter);
    }
    public String getQuarter() {
        return this.quarter.get();
    }
    public void setWeek(String week) {
        this.week.set(week);
    }
    public String getWeek() {
        return this.week.get();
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
    /**
     * Unboxes the held Integer; setPosition takes a primitive int, so a value stored through it is
     * never null.
     */
    public int getPosition() {
        return this.position.get();
    }
}
