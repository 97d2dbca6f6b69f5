/*
 * Grouping with no data, so any two instances are equal.
 */
package com.solberix.base.api.widget.group;

public class EmptyWidgetGroup implements WidgetGroup{

    @Override
    public <T> T accept(WidgetGroupVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof EmptyWidgetGroup;
    }

    /**
     * A class-based hash gives every instance the same value, which matches equals treating all
     * instances as equal.
     */
    @Override
    public int hashCode() {
        return EmptyWidgetGroup.class.hashCode();
    }

    @Override
    public WidgetGroup clone() {
        return new EmptyWidgetGroup();
    }
}
