/*
 * Wraps a SpiderFilter so it can be used as a SparkPushDownFilter, passing each row number
 * straight to the wrapped filter's match.
 */
package com.solberix.spider.filter;

import com.solberix.spider.filter.lazy.SpiderFilter;
import com.solberix.spider.sparksql.struct.internalRow.SparkPushDownFilter;

public class SparkPushDownFilterAdapter implements SparkPushDownFilter {
    private SpiderFilter filter;

    private SparkPushDownFilterAdapter(SpiderFilter filter) {
        this.filter = filter;
    }

    /**
     * The constructor is private, so this is the only way to build an adapter.
     */
    public static SparkPushDownFilterAdapter adapt(SpiderFilter filter) {
        return new SparkPushDownFilterAdapter(filter);
    }

    @Override
    public boolean match(int row) {
        return filter.match(row);
    }
}
