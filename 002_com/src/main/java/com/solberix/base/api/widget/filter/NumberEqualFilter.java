/*
 * Holds one Double value to match against a filter source and passes itself to visitors through
 * both accept overloads. Equality, hashing and cloning extend the superclass's handling of the
 * source with this single value.
 */
package com.solberix.base.api.widget.filter;

import com.solberix.base.api.widget.filter.source.FilterSource;
import com.fr.stable.AssistUtils;

public class NumberEqualFilter extends SourceFilter {
    private Double filterValue;

    public NumberEqualFilter(FilterSource filterSource, Double filterValue) {
        super(filterSource);
        this.filterValue = filterValue;
    }

    /**
     * Passes itself to the visitor, so the visit overload for this exact class is chosen at
     * compile time.
     */
    @Override
    public <T> T accept(FilterVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public <T> T accept(DirectSourceFilterVisitor<T> visitor) {
        return visitor.visit(this);
    }

    public Double getFilterValue() {
        return filterValue;
    }

    @Override
    public boolean equals(Object o) {
        // && short-circuits, so the cast runs only after the instanceof test and the superclass's
        // source comparison both pass.
        return o instanceof NumberEqualFilter &&
                super.equals(o) &&
                AssistUtils.equals(filterValue, ((NumberEqualFilter) o).filterValue);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), filterValue);
    }

    @Override
    public NumberEqualFilter clone() {
        // Only the source is copied, through the superclass helper. The immutable Double is
        // shared.
        return new NumberEqualFilter(this.cloneFilterSource(), this.filterValue);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
