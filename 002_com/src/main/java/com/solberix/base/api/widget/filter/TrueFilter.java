/*
 * Filter with no value of its own, only the inherited FilterSource, dispatched to visitors like
 * the others.
 */
package com.solberix.base.api.widget.filter;

import com.solberix.base.api.widget.filter.source.FilterSource;

public class TrueFilter extends SourceFilter {

    public TrueFilter(FilterSource filterSource) {
        super(filterSource);
    }

    @Override
    public <T> T accept(FilterVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public <T> T accept(DirectSourceFilterVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TrueFilter && super.equals(o);
    }

    /**
     * The copy differs from this one only in the source object that cloneFilterSource returns.
     */
    @Override
    public TrueFilter clone() {
        return new TrueFilter(cloneFilterSource());
    }
}
