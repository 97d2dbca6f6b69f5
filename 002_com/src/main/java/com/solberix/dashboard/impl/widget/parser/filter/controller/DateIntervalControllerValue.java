/*
 * Holds an interval as two long bounds, each paired with a flag saying whether that bound is set,
 * and passes itself to a ControllerValueVisitor for conversion. The number, string and
 * string-array visitors each return fail for it.
 */
package com.solberix.dashboard.impl.widget.parser.filter.controller;

import com.solberix.dashboard.impl.widget.parser.filter.controller.visitor.ControllerValueVisitor;
import com.fr.stable.AssistUtils;

public class DateIntervalControllerValue implements ControllerValue {
    /**
     * When this is false, start is still stored and still takes part in equals and hashCode.
     */
    private boolean hasStart;
    private long start;
    private boolean hasEnd;
    private long end;

    public DateIntervalControllerValue(boolean hasStart, long start, boolean hasEnd, long end) {
        this.hasStart = hasStart;
        this.start = start;
        this.hasEnd = hasEnd;
        this.end = end;
    }

    public boolean isHasStart() {
        return hasStart;
    }

    public long getStart() {
        return start;
    }

    public boolean isHasEnd() {
        return hasEnd;
    }

    public long getEnd() {
        return end;
    }

    @Override
    public <T> T accept(ControllerValueVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // All four fields are compared, including a bound whose flag is false. For example,
        // (false, 0, true, 5) and (false, 7, true, 5) are unequal because their start values
        // differ.
        return o instanceof DateIntervalControllerValue &&
                AssistUtils.equals(this.hasStart, ((DateIntervalControllerValue) o).hasStart) &&
                AssistUtils.equals(this.start, ((DateIntervalControllerValue) o).start) &&
                AssistUtils.equals(this.hasEnd, ((DateIntervalControllerValue) o).hasEnd) &&
                AssistUtils.equals(this.end, ((DateIntervalControllerValue) o).end);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(hasStart, start, hasEnd, end);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
