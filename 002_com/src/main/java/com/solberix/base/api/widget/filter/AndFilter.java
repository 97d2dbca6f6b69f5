/*
 * Groups child filters that must all pass and takes part in the visitor pattern through accept.
 * Equality and hash use only the child list. clone copies the children, while the constructor
 * keeps the caller's list.
 */
package com.solberix.base.api.widget.filter;

import com.solberix.base.impl.utils.CloneHelper;
import com.fr.stable.AssistUtils;

import java.util.List;

/**
 * Combines child filters: a row passes when all of them pass. Children keep their list order.
 */
public class AndFilter implements Filter {
    private List<Filter> filters;

    public AndFilter(List<Filter> filters) {
        this.filters = filters;
    }

    public List<Filter> getFilters() {
        return filters;
    }

    @Override
    public <T> T accept(FilterVisitor<T> visitor) {
        // Calls the visitor's AndFilter overload, so each visitor decides how to combine the
        // children.
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AndFilter && AssistUtils.equals(filters, ((AndFilter) o).filters);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(filters);
    }

    @Override
    public AndFilter clone() {
        // Cloning each child means edits to the copy do not reach the original's filters; a null
        // list stays null.
        return new AndFilter(filters == null ? null : CloneHelper.cloneWidgetObjects(filters));
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
