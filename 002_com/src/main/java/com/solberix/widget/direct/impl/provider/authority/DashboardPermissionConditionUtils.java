/*
 * Converts an engine authority filter into a dashboard Filter by running
 * EngineFilterToDirectFilterVisitor over it.
 */
package com.solberix.widget.direct.impl.provider.authority;

import com.solberix.base.api.widget.filter.Filter;
import com.solberix.common.api.authority.filter.EngineFilter;

public class DashboardPermissionConditionUtils {


    /**
     * A null engine filter yields null, which parseAuthorityFilter wraps with Optional.ofNullable.
     */
    public static Filter getDirectFilter(EngineFilter authFilter) {
        Filter filter = null;
        if (null != authFilter) {
            filter = authFilter.accept(new EngineFilterToDirectFilterVisitor());
        }
        return filter;
    }
}
