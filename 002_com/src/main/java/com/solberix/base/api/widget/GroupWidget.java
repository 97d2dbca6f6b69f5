/*
 * Summary widget with no fields of its own: it dispatches to the visitor's GroupWidget overload
 * and clones entirely through the parent.
 */
package com.solberix.base.api.widget;

public class GroupWidget extends AbstractSummaryWidget {

    public GroupWidget() {
    }

    @Override
    public <T> T accept(ComponentWidgetVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public GroupWidget clone() {
        GroupWidget groupWidget = new GroupWidget();
        return super.clone(groupWidget);
    }

}
