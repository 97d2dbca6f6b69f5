/*
 * Represents a date source filter that combines a value list, a DateWidgetGroup.Type group and an
 * integer type. It dispatches to visitors, compares and hashes all three plus the source part, and
 * clones with a helper-cloned list while reusing group and type.
 */
package com.solberix.base.api.widget.filter;

import com.solberix.base.api.widget.filter.source.FilterSource;
import com.solberix.base.api.widget.group.DateWidgetGroup;
import com.solberix.base.impl.utils.CloneHelper;
import com.fr.stable.AssistUtils;

import java.util.List;

public class DateBelongFilter extends SourceFilter {

    private List<Object> filterValueList;

    private DateWidgetGroup.Type group;

    /**
     * Stored boxed, but the only assignment is from the constructor's primitive int, so getType
     * never returns null.
     */
    private Integer type;

    public DateBelongFilter(FilterSource filterSource, List<Object> filterValueList, DateWidgetGroup.Type group, int type) {
        super(filterSource);

        this.filterValueList = filterValueList;
        this.group = group;
        this.type = type;
    }

    /**
     * Generic visitors reach this through visit(SourceFilter); direct visitors get
     * visit(DateBelongFilter) from the overload below.
     */
    @Override
    public <T> T accept(FilterVisitor<T> visitor) {
        return visitor.visit(this);
    }
    @Override
    public <T> T accept(DirectSourceFilterVisitor<T> visitor) {
        return visitor.visit(this);
    }

    public DateWidgetGroup.Type getGroup() {
        return group;
    }

    public Integer getType() {
        return type;
    }

    public List<Object> getFilterValueList () {
        return filterValueList;
    }

    @Override
    public boolean equals(Object o) {
        // The group is part of equality, so the same values under a different group make unequal
        // filters.
        return o instanceof DateBelongFilter
                && super.equals(o)
                && AssistUtils.equals(filterValueList, ((DateBelongFilter) o).filterValueList)
                && AssistUtils.equals(group, ((DateBelongFilter) o).group)
                && AssistUtils.equals(type, ((DateBelongFilter) o).type);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), filterValueList, group, type);
    }

    @Override
    public DateBelongFilter clone() {
        return new DateBelongFilter(
                cloneFilterSource(),
                CloneHelper.cloneObjects(filterValueList),
                group,
                type
        );
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
