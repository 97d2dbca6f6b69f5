/*
 * Negates another filter: a row matches exactly when the wrapped filter rejects it.
 */
package com.solberix.spider.filter.lazy;

class OppositeFilter implements SpiderFilter {
    private SpiderFilter filter;

    public OppositeFilter(SpiderFilter filter) {
        this.filter = filter;
    }

    @Override
    public boolean match(int row) {
        return !filter.match(row);
    }
}
