/*
 * Tests the filters in list order and stops at the first one that settles the result, so later
 * filters are not run.
 */
package com.solberix.impl.procedure.filter;

import com.solberix.api.model.DataModel;

import java.util.List;

/**
 * Filters joined by OR (any passes) or AND (all pass).
 */
public class CombineRandomFilter implements RandomFilter {

    private final List<RandomFilter> filters;
    private final boolean or;

    public CombineRandomFilter(List<RandomFilter> filters, boolean or) {
        this.filters = filters;
        this.or = or;
    }

    @Override
    public boolean match(DataModel dataModel, int row) {
        for (RandomFilter filter : filters) {
            boolean match = filter.match(dataModel, row);
            if (or && match) {
                return true;
            }
            if (!or && !match) {
                return false;
            }
        }
        // Reached only when no filter settled the result: an empty AND keeps the row, and an empty
        // OR drops it.
        return !or;
    }
}
