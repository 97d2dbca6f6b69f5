/*
 * Represents a parameterless source filter that carries only its source. Equality requires an
 * IsNullFilter whose source part matches via super.equals, and clone rebuilds it around
 * cloneFilterSource().
 */
package com.solberix.base.api.widget.filter;

import com.solberix.base.api.widget.filter.source.FilterSource;

public class IsNullFilter extends SourceFilter {
    public IsNullFilter(FilterSource filterSource) {
        super(filterSource);
    }

    /**
     * Generic visitors receive it through visit(SourceFilter).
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
    public boolean equals(Object object) {
        return object instanceof IsNullFilter
                && super.equals(object);
    }

    @Override
    public IsNullFilter clone() {
        return new IsNullFilter(cloneFilterSource());
    }
}
