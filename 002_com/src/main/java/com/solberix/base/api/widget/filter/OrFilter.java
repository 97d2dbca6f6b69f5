/*
 * Holds the child filters of an "any of" condition and passes itself to a FilterVisitor, which
 * decides how the children are evaluated; equality, hash and string form all go through
 * AssistUtils on the child list.
 */
package com.solberix.base.api.widget.filter;

import com.solberix.base.impl.utils.CloneHelper;
import com.fr.stable.AssistUtils;

import java.util.List;

/**
 * Combines child filters: a row passes when any of them pass. Children keep their list order.
 */
public class OrFilter implements Filter {
    /**
     * May be null; clone keeps a null list null instead of copying it.
     */
    private List<Filter> filters;

    public OrFilter(List<Filter> filters) {
        this.filters = filters;
    }

    public List<Filter> getFilters() {
        return filters;
    }

    @Override
    public <T> T accept(FilterVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof OrFilter && AssistUtils.equals(filters, ((OrFilter) o).filters);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(filters);
    }

    @Override
    public OrFilter clone() {
        return new OrFilter(filters == null ? null : CloneHelper.cloneWidgetObjects(filters));
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
