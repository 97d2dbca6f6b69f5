/*
 * Represents a date source filter made of a value list, a DateWidgetGroup.Type group and an
 * integer type. It dispatches to visitors, and equality and hashing cover the source part and all
 * three fields. Clones get a fresh source and a helper-cloned list, while group and type are
 * reused.
 */
package com.solberix.base.api.widget.filter;

import com.solberix.base.api.widget.filter.source.FilterSource;
import com.solberix.base.api.widget.group.DateWidgetGroup;
import com.solberix.base.impl.utils.CloneHelper;
import com.fr.stable.AssistUtils;

import java.util.List;

public class DateNotBelongFilter extends SourceFilter {

    private List<Object> filterValueList;

    private DateWidgetGroup.Type group;

    /**
     * Held as an Integer but assigned only from the constructor's int parameter, so it is never
     * null.
     */
    private Integer type;

    public DateNotBelongFilter(FilterSource filterSource, List<Object> filterValueList, DateWidgetGroup.Type group, int type) {
        super(filterSource);
        this.filterValueList = filterValueList;
        this.group = group;
        this.type = type;
    }

    /**
     * Lands on FilterVisitor.visit(SourceFilter); the next overload lands on
     * visit(DateNotBelongFilter).
     */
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

    public DateWidgetGroup.Type getGroup() {
        return group;
    }

    public Integer getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DateNotBelongFilter
                && super.equals(o)
                && AssistUtils.equals(filterValueList, ((DateNotBelongFilter) o).filterValueList)
                && AssistUtils.equals(group, ((DateNotBelongFilter) o).group)
                && AssistUtils.equals(type, ((DateNotBelongFilter) o).type);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), filterValueList, group, type);
    }

    @Override
    public DateNotBelongFilter clone() {
        // The value list goes through CloneHelper.cloneObjects while group is reused, and type is
        // unboxed to fit the int constructor parameter, which is safe here because it is never
        // null.
        return new DateNotBelongFilter(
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
