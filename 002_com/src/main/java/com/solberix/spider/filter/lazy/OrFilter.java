/*
 * Combines filters with logical OR, stopping at the first filter that accepts the row.
 */
package com.solberix.spider.filter.lazy;

import java.util.List;

class OrFilter implements SpiderFilter {

    private SpiderFilter[] filters;

    public OrFilter(List<SpiderFilter> filters) {
        this.filters = filters.toArray(new SpiderFilter[0]);
    }

    @Override
    public boolean match(int row) {
        for (SpiderFilter filter : filters) {
            if (filter.match(row)) {
                return true;
            }
        }
        // With no filters, no row matches.
        return false;
    }
}
