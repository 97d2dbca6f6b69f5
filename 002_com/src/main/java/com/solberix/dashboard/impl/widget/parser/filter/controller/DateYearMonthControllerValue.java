/*
 * Pairs an int year with an int month for visitor dispatch. Neither field is range-checked, so
 * which month numbers are valid is decided by the code that builds and reads these values.
 */
package com.solberix.dashboard.impl.widget.parser.filter.controller;

import com.solberix.dashboard.impl.widget.parser.filter.controller.visitor.ControllerValueVisitor;
import com.fr.stable.AssistUtils;

public class DateYearMonthControllerValue implements ControllerValue {
    private int year;
    private int month;

    public DateYearMonthControllerValue(int year, int month) {
        this.year = year;
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    @Override
    public <T> T accept(ControllerValueVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // Both fields must match: (2020, 3) and (2020, 4) are unequal, and so are their hashes in
        // general.
        return o instanceof DateYearMonthControllerValue &&
                AssistUtils.equals(this.year, ((DateYearMonthControllerValue) o).year) &&
                AssistUtils.equals(this.month, ((DateYearMonthControllerValue)o).month);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(year, month);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
