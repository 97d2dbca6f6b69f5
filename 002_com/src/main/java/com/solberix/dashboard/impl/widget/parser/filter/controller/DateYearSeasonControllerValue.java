/*
 * Pairs an int year with an int season for visitor dispatch. Neither field is range-checked, so
 * which season numbers are valid is decided by the code that builds and reads these values.
 */
package com.solberix.dashboard.impl.widget.parser.filter.controller;

import com.solberix.dashboard.impl.widget.parser.filter.controller.visitor.ControllerValueVisitor;
import com.fr.stable.AssistUtils;

public class DateYearSeasonControllerValue implements ControllerValue {
    private int year;
    private int season;

    public DateYearSeasonControllerValue(int year, int season) {
        this.year = year;
        this.season = season;
    }

    public int getYear() {
        return year;
    }

    public int getSeason() {
        return season;
    }

    @Override
    public <T> T accept(ControllerValueVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // Both fields must match: (2021, 1) and (2021, 2) are unequal because season differs.
        return o instanceof DateYearSeasonControllerValue &&
                AssistUtils.equals(this.year, ((DateYearSeasonControllerValue) o).year) &&
                AssistUtils.equals(this.season, ((DateYearSeasonControllerValue) o).season);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(year, season);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
