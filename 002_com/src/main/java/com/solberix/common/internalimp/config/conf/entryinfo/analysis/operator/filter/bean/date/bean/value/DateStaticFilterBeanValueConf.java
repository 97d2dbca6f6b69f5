/*
 * Holds a fixed calendar date and time as persisted configuration, split into year, month, day,
 * quarter, hour, minute and second, and turns it into a static date value wrapped for filters.
 * Each part is a string in its own Conf holder keyed by an @Identifier name, and the accessors
 * read and write those holders directly. toBean copies all seven parts into a DateStaticValueBean,
 * so any new part must also be added there.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.bean.value;

import com.solberix.foundation.api.bean.value.date.DateStaticValueBean;
import com.solberix.foundation.api.bean.value.date.DateStaticValueWrapperBean;
import com.solberix.foundation.api.bean.value.date.DateValueWrapperBean;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

public class DateStaticFilterBeanValueConf extends DateFilterBeanConf {
    /**
     * Every part defaults to an empty string rather than null, unlike the dynamic variant, so an
     * unset part reaches the bean as an empty string.
     */
    @Identifier("year")
    private Conf<String> year = Holders.simple("");
    @Identifier("month")
    private Conf<String> month = Holders.simple("");
    @Identifier("day")
    private Conf<String> day = Holders.simple("");
    @Identifier("quarter")
    private Conf<String> quarter = Holders.simple("");
    @Identifier("hour")
    private Conf<String> hour = Holders.simple("");
    @Identifier("minute")
    private Conf<String> minute = Holders.simple("");
    @Identifier("second")
    private Conf<String> second = Holders.simple("");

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

    public void setDay(String day) {
        this.day.set(day);
    }

    public String getDay() {
        return day.get();
    }

    public void setQuarter(String quarter) {
        this.quarter.set(quarter);
    }

    public String getQuarter() {
        return quarter.get();
    }

    public void setHour(String hour) {
        this.hour.set(hour);
    }

    public String getHour() {
        return hour.get();
    }

    public void setMinute(String minute) {
        this.minute.set(minute);
    }

    public String getMinute() {
        return minute.get();
    }

    public void setSecond(String second) {
        this.second.set(second);
    }

    public String getSecond() {
        return second.get();
    }

    /**
     * A new value bean and wrapper are built on each call, and the copied strings stay as they
     * were if the holders are updated later.
     */
    @Override
    public DateValueWrapperBean toBean() {
        DateStaticValueBean value = new DateStaticValueBean();

        value.setYear(getYear());
        value.setMonth(getMonth());
        value.setDay(getDay());
        value.setHour(getHour());
        value.setMinute(getMinute());
        value.setSecond(getSecond());
        value.setQuarter(getQuarter());

        DateStaticValueWrapperBean bean = new DateStaticValueWrapperBean();

        bean.setValue(value);
        return bean;
    }
}
