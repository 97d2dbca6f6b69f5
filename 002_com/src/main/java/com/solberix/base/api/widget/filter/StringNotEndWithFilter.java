/*
 * Holds a "does not end with" string condition: an inherited FilterSource plus the suffix text. It
 * follows the same accept, equals, hashCode and clone pattern as the other source filters, with
 * filterValue added to each.
 */
package com.solberix.base.api.widget.filter;

import com.solberix.base.api.widget.filter.source.FilterSource;
import com.fr.stable.AssistUtils;

public class StringNotEndWithFilter extends SourceFilter {
    private String filterValue;


    public StringNotEndWithFilter(FilterSource filterSource, String filterValue) {
        super(filterSource);
        this.filterValue = filterValue;
    }

    @Override
    public <T> T accept(FilterVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public <T> T accept(DirectSourceFilterVisitor<T> visitor) {
        return visitor.visit(this);
    }

    public String getFilterValue() {
        return filterValue;
    }

    /**
     * The instanceof test runs first, so null or another filter type returns false before the cast
     * is reached.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof StringNotEndWithFilter
                && super.equals(o)
                && AssistUtils.equals(filterValue, ((StringNotEndWithFilter) o).filterValue);
    }

    @Override
    public int hashCode() {
        return  AssistUtils.hashCode(super.hashCode(),filterValue);
    }

    /**
     * Builds a new filter around the source copy from cloneFilterSource and the same immutable
     * String.
     */
    @Override
    public StringNotEndWithFilter clone() {
        return new StringNotEndWithFilter(cloneFilterSource(), filterValue);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
