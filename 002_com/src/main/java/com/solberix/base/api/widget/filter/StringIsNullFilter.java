/*
 * Carries only a filter source, with no comparison value, and dispatches to visitors through both
 * accept overloads.
 */
package com.solberix.base.api.widget.filter;

import com.solberix.base.api.widget.filter.source.FilterSource;

public class StringIsNullFilter extends SourceFilter {

    public StringIsNullFilter(FilterSource filterSource) {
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


    /**
     * Equality needs the same class and an equal source. hashCode is inherited and covers only the
     * source, so it stays consistent with this check.
     */
    @Override
    public boolean equals(Object object) {
        return object instanceof StringIsNullFilter && super.equals(object);
    }

    @Override
    public StringIsNullFilter clone() {
        return new StringIsNullFilter(this.cloneFilterSource());
    }
}
