/*
 * Memoizes two suppliers: each getter calls its supplier on first use and then returns the cached
 * result, so a caller that needs only the bitmap never builds the per-row filter; a supplier that
 * returns null is called again on the next get.
 */
package com.solberix.spider.algorithm.context;

import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.spider.filter.lazy.SpiderFilter;

import java.util.function.Supplier;

/**
 * The conditions of a query in two forms, each built on first use: the bitmap of matching rows
 * (hungry) and a per-row filter (lazy).
 */
public class Where {
    private final Supplier<GroupValueIndex> hungry;
    private final Supplier<SpiderFilter> lazy;
    private GroupValueIndex groupValueIndex;
    private SpiderFilter filter;

    public Where(Supplier<GroupValueIndex> hungry, Supplier<SpiderFilter> lazy) {
        this.hungry = hungry;
        this.lazy = lazy;
    }

    public GroupValueIndex getGroupValueIndex() {
        if (groupValueIndex == null) {
            groupValueIndex = hungry.get();
        }
        return groupValueIndex;
    }

    public SpiderFilter getFilter() {
        if (filter == null) {
            filter = lazy.get();
        }
        return filter;
    }
}
