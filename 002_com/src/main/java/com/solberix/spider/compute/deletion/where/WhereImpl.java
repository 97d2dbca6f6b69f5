/*
 * Selects a row only when every filter in its list matches it.
 */
package com.solberix.spider.compute.deletion.where;

import com.solberix.spider.sparksql.struct.internalRow.SparkPushDownFilter;

import java.util.List;

public class WhereImpl implements Where {
    private List<SparkPushDownFilter> filters;

    public WhereImpl(List<SparkPushDownFilter> filters) {
        this.filters = filters;
    }

    @Override
    public boolean match(int row) {
        // Stops at the first failing filter; an empty list matches every row.
        for (SparkPushDownFilter filter : filters) {
            if (!filter.match(row)) {
                return false;
            }
        }
        return true;
    }
}
