/*
 * Represents a parameterless source filter: it carries only its source, dispatches to visitors,
 * equals another FalseFilter when super.equals accepts the source part, and clones around
 * cloneFilterSource().
 */
package com.solberix.base.api.widget.filter;

import com.solberix.base.api.widget.filter.source.FilterSource;

public class FalseFilter extends SourceFilter {
    public FalseFilter(FilterSource filterSource) {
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
        return o instanceof FalseFilter
                && super.equals(o);
    }

    @Override
    public FalseFilter clone() {
        return new FalseFilter(cloneFilterSource());
    }
}
