/*
 * Holds child row-filter adapters under one and/or flag and, when asked, folds the filters they
 * currently hold into one engine filter through AuthUtils. Visitors reach this node through
 * accept, which calls the visitor's overload for this type.
 */
package com.solberix.common.api.authority.filter.adapter;

import com.solberix.common.api.authority.filter.EngineFilter;
import com.solberix.common.impl.authority.AuthUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Row filters joined with "and" or "or".
 */
public class CombineAuthFilterBeanAdapter implements AuthFilterBeanAdapter {

    private final List<AuthFilterBeanAdapter> childAdapters;
    private final boolean and;

    public CombineAuthFilterBeanAdapter(List<AuthFilterBeanAdapter> childAdapters, boolean and) {
        // A null list becomes an empty one, so getFilter can always loop over it. A non-null list
        // is stored by reference, so later changes the caller makes to it show up here.
        this.childAdapters = childAdapters == null ? new ArrayList<AuthFilterBeanAdapter>() : childAdapters;
        this.and = and;
    }

    public List<AuthFilterBeanAdapter> getChildAdapters() {
        return childAdapters;
    }

    public boolean isAnd() {
        return and;
    }

    /**
     * The children's filters joined the same way; null when no child has a filter.
     */
    @Override
    public EngineFilter getFilter() {
        List<EngineFilter> filters = new ArrayList<>();
        for (AuthFilterBeanAdapter child : childAdapters) {
            // Null children and children whose filter is null are skipped, so only real filters go
            // to the join. Each kept child's getFilter runs twice per call.
            if (child != null && child.getFilter() != null) {
                filters.add(child.getFilter());
            }
        }
        return AuthUtils.getCombineFilter(and, filters);
    }

    @Override
    public <T> T accept(AuthFilterBeanAdapterVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
