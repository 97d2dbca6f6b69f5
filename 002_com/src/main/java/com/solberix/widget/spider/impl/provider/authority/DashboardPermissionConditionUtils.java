/*
 * Turns a permission EngineFilter into a widget Filter by running
 * EngineFilterToDirectFilterVisitor; a null input, or one the visitor cannot map, yields null.
 */
package com.solberix.widget.spider.impl.provider.authority;

import com.solberix.base.api.widget.filter.Filter;
import com.solberix.common.api.authority.filter.EngineFilter;

/**
 * 权限 -- 构建widget可以使用的过滤条件
 */
public class DashboardPermissionConditionUtils {

    public static Filter getDirectFilter(EngineFilter authFilter) {
        Filter filter = null;
        if (null != authFilter) {
            filter = authFilter.accept(new EngineFilterToDirectFilterVisitor());
        }
        return filter;
    }

}
