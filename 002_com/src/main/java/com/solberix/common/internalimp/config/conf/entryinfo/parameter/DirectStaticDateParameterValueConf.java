/*
 * Adds year, month and day holders to the direct parameter value configuration it extends; each
 * part has a plain setter and getter that write to and read from its holder.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.parameter;

import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

/**
 * Fixed date parameter value kept as its year, month and day, each stored as a string and null
 * until set.
 */
public class DirectStaticDateParameterValueConf extends DirectParameterValueConf {
    /**
     * Field initializers create the holders before the empty constructor body runs, so every
     * instance starts with all three parts unset.
     */
    @Identifier("year")
    private Conf<String> year = Holders.simple(null);
    @Identifier("month")
    private Conf<String> month = Holders.simple(null);
    @Identifier("day")
    private Conf<String> day = Holders.simple(null);

    public DirectStaticDateParameterValueConf() {
    }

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
