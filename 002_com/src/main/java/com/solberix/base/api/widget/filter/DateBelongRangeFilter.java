/*
 * Represents a source filter bounded by Long start and end values, either of which may be null. It
 * dispatches to visitors, compares and hashes on the source part and both bounds, and clones with
 * cloneFilterSource() while reusing the bounds.
 */
package com.solberix.base.api.widget.filter;

import com.solberix.base.api.widget.filter.source.FilterSource;
import com.fr.stable.AssistUtils;

public class DateBelongRangeFilter extends SourceFilter {
    private Long start;
    private Long end;

    /**
     * No check ties start to end here: either bound may be null and start may be greater than end.
     */
    public DateBelongRangeFilter(FilterSource filterSource, Long start, Long end) {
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
        // Bounds are compared one by one, so swapping start and end gives an unequal filter.
        return o instanceof DateBelongRangeFilter
                && super.equals(o)
                && AssistUtils.equals(start, ((DateBelongRangeFilter) o).start)
                && AssistUtils.equals(end, ((DateBelongRangeFilter) o).end);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), start, end);
    }

    @Override
    public DateBelongRangeFilter clone() {
        return new DateBelongRangeFilter(
                cloneFilterSource(), start, end
        );
    }
}
