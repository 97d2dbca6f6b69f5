/*
 * Carries a single int year, with no range check, to a ControllerValueVisitor; the number, string
 * and string-array visitors each return fail for it.
 */
package com.solberix.dashboard.impl.widget.parser.filter.controller;

import com.solberix.dashboard.impl.widget.parser.filter.controller.visitor.ControllerValueVisitor;
import com.fr.stable.AssistUtils;

public class DateYearControllerValue implements ControllerValue {
    private int year;

    public DateYearControllerValue(int year) {
        this.year = year;
    }

    public int getYear() {
        return year;
    }

    @Override
    public <T> T accept(ControllerValueVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hash depend on year alone, so two instances with the same year act as the
        // same map key.
        return o instanceof DateYearControllerValue &&
                AssistUtils.equals(this.year, ((DateYearControllerValue) o).year);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(year);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
