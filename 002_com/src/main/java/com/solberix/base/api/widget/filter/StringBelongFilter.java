/*
 * Holds a list of String values plus an int type for a filter source. Visitors read both through
 * the getters after dispatch through accept. Equality and hashing cover the source, the type and
 * the list. clone copies the source and the list through CloneHelper, so the copy does not hold
 * the original list reference.
 */
package com.solberix.base.api.widget.filter;

import com.solberix.base.api.widget.filter.source.FilterSource;
import com.solberix.base.impl.utils.CloneHelper;
import com.fr.stable.AssistUtils;

import java.util.List;

public class StringBelongFilter extends SourceFilter {
    private List<String> filterValueList;
    private int type;

    /**
     * The caller's list reference is stored as is, so later changes the caller makes to that list
     * show through getFilterValueList.
     */
    public StringBelongFilter(FilterSource filterSource, List<String> valueList, int type) {
        super(filterSource);
        this.filterValueList = valueList;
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

    /**
     * Returns the stored reference, not a copy.
     */
    public List<String> getFilterValueList() {
        return filterValueList;
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        // The cheap int type is compared before the list. The cast is reached only after the
        // instanceof test passes.
        return o instanceof StringBelongFilter &&
                super.equals(o) && AssistUtils.equals(type, ((StringBelongFilter) o).type) &&
                AssistUtils.equals(filterValueList, ((StringBelongFilter) o).filterValueList);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), filterValueList, type);
    }

    @Override
    public StringBelongFilter clone() {
        // The list goes through CloneHelper.cloneObjects instead of being shared, because a list,
        // unlike the other fields, can be changed.
        return new StringBelongFilter(this.cloneFilterSource(), CloneHelper.cloneObjects(this.filterValueList), this.type);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
