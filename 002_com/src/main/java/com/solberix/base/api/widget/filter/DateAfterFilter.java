/*
 * Represents a source filter carrying a Long time, which may be null. It dispatches to visitors,
 * compares and hashes on the source part and time, and clones with cloneFilterSource() while
 * reusing the immutable Long.
 */
package com.solberix.base.api.widget.filter;

import com.solberix.base.api.widget.filter.source.FilterSource;
import com.fr.stable.AssistUtils;

public class DateAfterFilter extends SourceFilter {

    private Long time;

    public DateAfterFilter(FilterSource filterSource, Long time) {
        super(filterSource);
        this.time = time;
    }

    /**
     * Resolves to FilterVisitor.visit(SourceFilter); the DirectSourceFilterVisitor overload below
     * resolves to visit(DateAfterFilter).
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
        // Times are compared as Long objects through AssistUtils rather than with ==.
        return o instanceof DateAfterFilter
                && super.equals(o)
                && AssistUtils.equals(time, ((DateAfterFilter) o).time);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), time);
    }

    @Override
    public DateAfterFilter clone() {
        return new DateAfterFilter(
                cloneFilterSource(), time
        );
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
