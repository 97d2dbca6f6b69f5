/*
 * Represents a date source filter holding one filter value under a DateWidgetGroup.Type group. It
 * offers both visitor dispatch paths and value equality, and its clone takes a fresh source from
 * cloneFilterSource().
 */
package com.solberix.base.api.widget.filter;

import com.solberix.base.api.widget.filter.source.FilterSource;
import com.solberix.base.api.widget.group.DateWidgetGroup;
import com.fr.stable.AssistUtils;

public class DateEqualFilter extends SourceFilter{

    /**
     * Typed as Object, so any value is accepted; the constructor does no conversion or validation.
     */
    private Object filterValue;

    private DateWidgetGroup.Type group;

    public DateEqualFilter(FilterSource filterSource, Object filterValue, DateWidgetGroup.Type group) {
        super(filterSource);
        this.filterValue = filterValue;
        this.group = group;
    }

    /**
     * Generic visitors see a SourceFilter, direct visitors the exact type.
     */
    @Override
    public <T> T accept(FilterVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public <T> T accept(DirectSourceFilterVisitor<T> visitor) {
        return visitor.visit(this);
    }

    public Object getFilterValue() {
        return filterValue;
    }

    public DateWidgetGroup.Type getGroup() {
        return group;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DateEqualFilter
                && super.equals(o)
                && AssistUtils.equals(filterValue, ((DateEqualFilter) o).filterValue)
                && AssistUtils.equals(group, ((DateEqualFilter) o).group);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), filterValue, group);
    }

    @Override
    public DateEqualFilter clone() {
        // Only the source is rebuilt; filterValue and group are passed as the same references, so
        // a mutable filter value is shared between original and clone.
        return new DateEqualFilter(
                cloneFilterSource(),
                filterValue,
                group
        );
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
