/*
 * Represents a source filter made of a value list and an integer type. It dispatches to visitors,
 * compares and hashes on the source part, list and type, and clones with cloneFilterSource() and a
 * helper-cloned list.
 */
package com.solberix.base.api.widget.filter;

import com.solberix.base.api.widget.filter.source.FilterSource;
import com.solberix.base.impl.utils.CloneHelper;
import com.fr.stable.AssistUtils;

import java.util.List;

public class NotBelongFilter extends SourceFilter {
    private List<Object> filterValueList;
    /**
     * Stored as an Integer but set only from the int constructor parameter, so it is never null.
     */
    private Integer type;

    public NotBelongFilter(FilterSource filterSource, List<Object> filterValueList, int type) {
        super(filterSource);
        this.filterValueList = filterValueList;
        this.type = type;
    }

    @Override
    public <T> T accept(FilterVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public <T> T accept(DirectSourceFilterVisitor<T> visitor) {
        return visitor.visit(this);
    }

    public List<Object> getFilterValueList() {
        return filterValueList;
    }

    public Integer getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        // Both the list and type must match, and super.equals must accept the source part.
        return o instanceof NotBelongFilter
                && super.equals(o)
                && AssistUtils.equals(filterValueList, ((NotBelongFilter) o).filterValueList)
                && AssistUtils.equals(type, ((NotBelongFilter) o).type);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), filterValueList, type);
    }

    @Override
    public NotBelongFilter clone() {
        // The value list goes through CloneHelper.cloneObjects, and type is unboxed back to int
        // for the constructor.
        return new NotBelongFilter(
                cloneFilterSource(),
                CloneHelper.cloneObjects(filterValueList),
                type
        );
    }

}
