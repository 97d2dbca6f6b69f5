/*
 * Represents a source filter that holds a value list and an int type. It dispatches itself to both
 * visitor kinds, compares and hashes by value, and clones into a new instance whose source comes
 * from cloneFilterSource() and whose list goes through CloneHelper.
 */
package com.solberix.base.api.widget.filter;

import com.solberix.base.api.widget.filter.source.FilterSource;
import com.solberix.base.impl.utils.CloneHelper;
import com.fr.stable.AssistUtils;

import java.util.List;

public class BelongFilter extends SourceFilter {
    private List<Object> filterValueList;
    private int type;

    public BelongFilter(FilterSource filterSource, List<Object> filterValueList, int type) {
        super(filterSource);
        this.filterValueList = filterValueList;
        this.type = type;
    }

    /**
     * Overload resolution uses the static type of this, a SourceFilter subclass, so generic
     * visitors reach FilterVisitor.visit(SourceFilter) and not a BelongFilter-specific branch.
     */
    @Override
    public <T> T accept(FilterVisitor<T> visitor) {
        return visitor.visit(this);
    }
    /**
     * Here the exact visit(BelongFilter) overload is chosen, so direct visitors get the concrete
     * type without a cast.
     */
    @Override
    public <T> T accept(DirectSourceFilterVisitor<T> visitor) {
        return visitor.visit(this);
    }

    public List<Object> getFilterValueList() {
        return filterValueList;
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only when super.equals accepts the source part and both the value list and type
        // match; hashCode combines the same three parts, keeping equal filters in the same hash
        // bucket.
        return o instanceof BelongFilter
                && super.equals(o)
                && AssistUtils.equals(filterValueList, ((BelongFilter) o).filterValueList)
                && AssistUtils.equals(type, ((BelongFilter) o).type);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), filterValueList, type);
    }

    @Override
    public BelongFilter clone() {
        return new BelongFilter(
                cloneFilterSource(),
                CloneHelper.cloneObjects(filterValueList),
                type
        );
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
