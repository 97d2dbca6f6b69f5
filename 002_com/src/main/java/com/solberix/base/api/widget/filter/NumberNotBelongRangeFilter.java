/*
 * Holds a numeric range for a filter source: two Double bounds and two boolean flags, closeMin and
 * closeMax, all set by the constructor and never changed, since there are no setters. Visitors
 * receive it through the two accept overloads and read the range through the getters. Equality and
 * hashing add all four range fields to the superclass's comparison of the source, and clone copies
 * the source through the superclass helper.
 */
package com.solberix.base.api.widget.filter;

import com.solberix.base.api.widget.filter.source.FilterSource;
import com.fr.stable.AssistUtils;

public class NumberNotBelongRangeFilter extends SourceFilter {
    private Double min;
    private Double max;
    /**
     * Field initializers run before the constructor body, so these false defaults are always
     * replaced by the constructor's arguments.
     */
    private boolean closeMin = false;
    private boolean closeMax = false;


    public NumberNotBelongRangeFilter(FilterSource filterSource, Double min, Double max, boolean closeMin, boolean closeMax) {
        super(filterSource);
        this.min = min;
        this.max = max;
        this.closeMin = closeMin;
        this.closeMax = closeMax;
    }

    /**
     * Double dispatch: visit(this) picks, at compile time, the visitor overload for this class.
     */
    @Override
    public <T> T accept(FilterVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public <T> T accept(DirectSourceFilterVisitor<T> visitor) {
        return visitor.visit(this);
    }

    public Double getMin() {
        return min;
    }

    public Double getMax() {
        return max;
    }

    public boolean isCloseMin() {
        return closeMin;
    }

    public boolean isCloseMax() {
        return closeMax;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is tested first, so null or a different type returns false and the casts
        // after it cannot fail. The flags are compared before the bounds.
        return o instanceof NumberNotBelongRangeFilter &&
                super.equals(o) &&
                AssistUtils.equals(closeMin, ((NumberNotBelongRangeFilter) o).closeMin) &&
                AssistUtils.equals(closeMax, ((NumberNotBelongRangeFilter) o).closeMax) &&
                AssistUtils.equals(min, ((NumberNotBelongRangeFilter) o).min) &&
                AssistUtils.equals(max, ((NumberNotBelongRangeFilter) o).max);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), min, max, closeMin, closeMax);
    }

    @Override
    public NumberNotBelongRangeFilter clone() {
        // Double is immutable, so the copy can share min and max with this object. Only the source
        // goes through cloneFilterSource.
        return new NumberNotBelongRangeFilter(this.cloneFilterSource(), this.min, this.max, this.closeMin, this.closeMax);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
