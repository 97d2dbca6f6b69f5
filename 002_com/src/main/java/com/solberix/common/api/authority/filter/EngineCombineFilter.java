/*
 * Inner node of a filter tree that joins its children with and when the flag is true and with or
 * otherwise. Visitors receive it through visit(EngineCombineFilter).
 */
package com.solberix.common.api.authority.filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters joined with "and" or with "or".
 */
public class EngineCombineFilter implements EngineFilter {

    private final boolean and;
    private final List<EngineFilter> filters;

    public EngineCombineFilter(boolean and, List<EngineFilter> filters) {
        this.and = and;
        // A null list becomes an empty one, so getFilters never returns null. A list that is given
        // is kept by reference, not copied.
        this.filters = filters == null ? new ArrayList<EngineFilter>() : filters;
    }

    public boolean isAnd() {
        return and;
    }

    public List<EngineFilter> getFilters() {
        return filters;
    }

    @Override
    public <T> T accept(EngineFilterVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public String toString() {
        // Example: an and node with two children prints as and[child1, child2], through the
        // toString of the list.
        return (and ? "and" : "or") + filters;
    }
}
