/*
 * Combines filters with logical AND, stopping at the first filter that rejects the row.
 */
package com.solberix.spider.filter.lazy;

import java.util.List;

class AndFilter implements SpiderFilter {
    private SpiderFilter[] filters;

    public AndFilter(List<SpiderFilter> filters) {
        this.filters = filters.toArray(new SpiderFilter[0]);
    }

    @Override
    public boolean match(int row) {
        for (SpiderFilter filter : filters) {
            if (!filter.match(row)) {
                return false;
            }
        }
        // With no filters, every row matches.
        return true;
    }
}
