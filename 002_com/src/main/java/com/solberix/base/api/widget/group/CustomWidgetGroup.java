/*
 * Grouping defined by a CustomGroupColumn, wrapped to fit the WidgetGroup visitor and clone
 * contract. The column can be replaced through a fluent setter.
 */
package com.solberix.base.api.widget.group;

import com.solberix.api.criterion.group.CustomGroupColumn;
import com.fr.stable.AssistUtils;

public class CustomWidgetGroup implements WidgetGroup {
    private CustomGroupColumn customGroupColumn;


    public CustomWidgetGroup(CustomGroupColumn customGroupColumn) {
        this.customGroupColumn = customGroupColumn;
    }

    public CustomGroupColumn getCustomGroupColumn() {
        return customGroupColumn;
    }

    /**
     * Returns this for chaining. Replacing the column also changes the equals and hashCode
     * results, so do not call it while the group sits in a hash-based collection.
     */
    public CustomWidgetGroup setCustomGroupColumn(CustomGroupColumn customGroupColumn) {
        this.customGroupColumn = customGroupColumn;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CustomWidgetGroup &&
                AssistUtils.equals(customGroupColumn, ((CustomWidgetGroup) o).customGroupColumn);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(customGroupColumn);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public <T> T accept(WidgetGroupVisitor<T> visitor) {
        return visitor.visit(this);
    }

    /**
     * Shallow copy: the new group holds the same CustomGroupColumn instance, so changes to that
     * column's state show in both the original and the copy.
     */
    @Override
    public WidgetGroup clone() {
        return new CustomWidgetGroup(customGroupColumn);
    }
}
