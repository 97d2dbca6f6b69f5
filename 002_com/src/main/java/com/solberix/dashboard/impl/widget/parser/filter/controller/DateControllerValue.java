/*
 * Holds one picked date as epoch milliseconds and passes itself to a ControllerValueVisitor, which
 * decides what the millis become.
 */
package com.solberix.dashboard.impl.widget.parser.filter.controller;

import com.solberix.dashboard.impl.widget.parser.filter.controller.visitor.ControllerValueVisitor;
import com.fr.stable.AssistUtils;

public class DateControllerValue implements ControllerValue{
    private long mills;

    public DateControllerValue(long mills) {
        this.mills = mills;
    }

    public long getMills() {
        return mills;
    }

    @Override
    public <T> T accept(ControllerValueVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // Two values are equal when their millis match, and hashCode uses the same field, so the
        // two stay consistent.
        return o instanceof DateControllerValue&& AssistUtils.equals(mills, ((DateControllerValue)o).mills);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(mills);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
