/*
 * Stores no numeric value, only a filter source and a boolean close flag. It hands itself to
 * visitors through the two accept overloads. Equality, hashing and cloning combine the source with
 * that single flag.
 */
package com.solberix.base.api.widget.filter;

import com.solberix.base.api.widget.filter.source.FilterSource;
import com.fr.stable.AssistUtils;

public class NumberLargeThanAvgFilter extends SourceFilter {
    private boolean close;

    public NumberLargeThanAvgFilter(FilterSource filterSource, boolean close) {
        super(filterSource);
        this.close = close;
    }

    public boolean isClose() {
        return close;
    }

    /**
     * Passes itself to the visitor, so the visit overload for this class is chosen at compile
     * time.
     */
    @Override
    public <T> T accept(FilterVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public <T> T accept(DirectSourceFilterVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public boolean equals(Object o) {
        // Two instances are equal only when both their sources and their close flags match.
        return o instanceof NumberLargeThanAvgFilter &&
                super.equals(o) &&
                AssistUtils.equals(close, ((NumberLargeThanAvgFilter) o).close);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), close);
    }

    @Override
    public NumberLargeThanAvgFilter clone() {
        // The copy keeps the same flag and gets a source copied through the superclass helper.
        return new NumberLargeThanAvgFilter(this.cloneFilterSource(), this.close);
    }
}
