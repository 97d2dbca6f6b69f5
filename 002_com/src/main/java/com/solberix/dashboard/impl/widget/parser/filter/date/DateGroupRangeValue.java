/*
 * Holds one filter range for a date group: a left bound, a right bound and the group. Bounds are
 * Objects so they can carry either Integer or Date values, as DateRangeGroupExpander builds them.
 */
package com.solberix.dashboard.impl.widget.parser.filter.date;

import com.solberix.dashboard.api.widget.dimension.DateDimensionGroup;
import com.fr.stable.AssistUtils;

public class DateGroupRangeValue {
    private Object left;
    private Object right;
    private DateDimensionGroup group;

    public DateGroupRangeValue(Object left, Object right, DateDimensionGroup group) {
        this.left = left;
        this.right = right;
        this.group = group;
    }

    public Object getLeft() {
        return left;
    }

    public Object getRight() {
        return right;
    }

    public DateDimensionGroup getGroup() {
        return group;
    }

    /**
     * Two values are equal when left, right and group all match through AssistUtils, and hashCode
     * combines the same three fields so the two stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof DateGroupRangeValue && AssistUtils.equals(left, ((DateGroupRangeValue) o).left)
                && AssistUtils.equals(right, ((DateGroupRangeValue) o).right)
                && AssistUtils.equals(group, ((DateGroupRangeValue) o).group);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(left, right, group);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
