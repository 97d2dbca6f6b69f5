/*
 * Holds a Double threshold and an isEqual flag for a filter source. Visitors read both through the
 * getters after dispatch through accept. Equality and hashing cover the source, the threshold and
 * the flag, while clone copies only the source.
 */
package com.solberix.base.api.widget.filter;

import com.solberix.base.api.widget.filter.source.FilterSource;
import com.fr.stable.AssistUtils;

public class NumberLargeFilter extends SourceFilter {
    private Double filterValue;
    private boolean isEqual;

    /**
     * Neither argument is checked, so a null filterValue is stored as given and then shows up in
     * the getter and in equality.
     */
    public NumberLargeFilter(FilterSource filterSource, Double filterValue, boolean isEqual) {
        super(filterSource);
        this.filterValue = filterValue;
        this.isEqual = isEqual;
    }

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

    public boolean isEqual() {
        return isEqual;
    }

    @Override
    public boolean equals(Object o) {
        // Because of the short-circuit order, the casts run only after the instanceof test and the
        // superclass's source comparison succeed.
        return o instanceof NumberLargeFilter &&
                super.equals(o) &&
                AssistUtils.equals(isEqual, ((NumberLargeFilter) o).isEqual) &&
                AssistUtils.equals(filterValue, ((NumberLargeFilter) o).filterValue);
    }

    @Override
    public int hashCode() {
        // The superclass's hash of the source goes in first, so filters with the same threshold
        // and flag but different sources usually get different hashes.
        return AssistUtils.hashCode(super.hashCode(), filterValue, isEqual);
    }

    @Override
    public NumberLargeFilter clone() {
        return new NumberLargeFilter(this.cloneFilterSource(), this.filterValue, this.isEqual);
    }


    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
