/*
 * Combines widget filters into one condition. Both public methods first copy the non-null entries
 * into a new list, and only then choose the result by the size of that list.
 */
package com.solberix.base.utils;

import com.solberix.base.api.widget.filter.AndFilter;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.filter.OrFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * 合并过滤条件. Null entries are left out; no filter gives null, one filter is returned as it is,
 * more are combined into one AndFilter or OrFilter.
 */
public class WidgetFilterUtils {

    private WidgetFilterUtils() {
    }

    public static Filter mergeAndDirectFilterList(List<? extends Filter> filters) {
        List<Filter> list = nonNull(filters);
        if (list.isEmpty()) {
            return null;
        }
        // A single filter comes back unwrapped, so [null, f] gives f itself, not an AndFilter of
        // one.
        return list.size() == 1 ? list.get(0) : new AndFilter(list);
    }

    public static Filter mergeOrDirectFilterList(List<? extends Filter> filters) {
        List<Filter> list = nonNull(filters);
        if (list.isEmpty()) {
            return null;
        }
        return list.size() == 1 ? list.get(0) : new OrFilter(list);
    }

    /**
     * Always returns a new mutable list; a null input list counts as empty.
     */
    private static List<Filter> nonNull(List<? extends Filter> filters) {
        List<Filter> list = new ArrayList<Filter>();
        if (filters != null) {
            for (Filter filter : filters) {
                if (filter != null) {
                    list.add(filter);
                }
            }
        }
        return list;
    }
}
