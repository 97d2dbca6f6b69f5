/*
 * Config bean for a fixed date parameter value, extending DirectParameterValueConf with three
 * independent text holders for year, month and day.
 */
package com.solberix.direct.persist.conf.entryinfo.parameter;

import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

/**
 * Stored form of a fixed date parameter value: its year, month and day as text.
 */
public class DirectStaticDateParameterValueConf extends DirectParameterValueConf {
    /**
     * All three holders start as null, so each getter returns null until its setter has run. The
     * parts are kept as given text and are never checked against each other here.
     */
    @Identifier("year")
    private Conf<String> year = Holders.simple(null);
    @Identifier("month")
    private Conf<String> month = Holders.simple(null);
    @Identifier("day")
    private Conf<String> day = Holders.simple(null);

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
}
