/*
 * Represents a source filter carrying a Long time, which may be null. It offers both visitor
 * dispatch paths, value equality and hashing over the source part and time, and a clone built from
 * cloneFilterSource() and the same time.
 */
package com.solberix.base.api.widget.filter;

import com.solberix.base.api.widget.filter.source.FilterSource;
import com.fr.stable.AssistUtils;

public class DateBeforeFilter extends SourceFilter {

    private Long time;

    public DateBeforeFilter(FilterSource filterSource, Long time) {
        super(filterSource);
        this.time = time;
    }

    /**
     * Generic visitors see this as a SourceFilter; the overload below gives direct visitors
     * visit(DateBeforeFilter).
     */
    @Override
    public <T> T accept(FilterVisitor<T> visitor) {
        return visitor.visit(this);
    }
    @Override
    public <T> T accept(DirectSourceFilterVisitor<T> visitor) {
        return visitor.visit(this);
    }

    public Long getTime() {
        return time;
    }

    @Override
    public boolean equals(Object o) {
        // The time must match as a Long value, so two filters with null times are compared by
        // AssistUtils on null.
        return o instanceof DateBeforeFilter
                && super.equals(o)
                && AssistUtils.equals(time, ((DateBeforeFilter) o).time);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), time);
    }

    @Override
    public DateBeforeFilter clone() {
        return new DateBeforeFilter(
                cloneFilterSource(), time
        );
    }


    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
