/*
 * Represents a source filter with Long start and end bounds, either of which may be null. It
 * dispatches to visitors, compares and hashes on the source part and both bounds, and builds its
 * clone from the getters.
 */
package com.solberix.base.api.widget.filter;

import com.solberix.base.api.widget.filter.source.FilterSource;
import com.solberix.base.impl.utils.CloneHelper;
import com.fr.stable.AssistUtils;

public class DateNotBelongRangeFilter extends SourceFilter {

    private Long start;
    private Long end;

    /**
     * Start and end are stored as given, with no ordering or null check.
     */
    public DateNotBelongRangeFilter(FilterSource filterSource, Long start, Long end) {
        super(filterSource);
        this.start = start;
        this.end = end;
    }

    @Override
    public <T> T accept(FilterVisitor<T> visitor) {
        return visitor.visit(this);
    }
    @Override
    public <T> T accept(DirectSourceFilterVisitor<T> visitor) {
        return visitor.visit(this);
    }

    public Long getStart() {
        return start;
    }

    public Long getEnd() {
        return end;
    }

    @Override
    public boolean equals(Object o) {
        // Both bounds must match individually along with the source part checked by super.equals.
        return o instanceof DateNotBelongRangeFilter
                && super.equals(o)
                && AssistUtils.equals(start, ((DateNotBelongRangeFilter) o).start)
                && AssistUtils.equals(end, ((DateNotBelongRangeFilter) o).end);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), start, end);
    }

    @Override
    public DateNotBelongRangeFilter clone() {
        // Unlike the sibling filters, the source is cloned by passing getFilterSource() to
        // CloneHelper.cloneObject instead of calling cloneFilterSource(); start and end come from
        // getters that return the fields unchanged.
        return new DateNotBelongRangeFilter(
                CloneHelper.cloneObject(getFilterSource()),
                getStart(),
                getEnd()
        );
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
