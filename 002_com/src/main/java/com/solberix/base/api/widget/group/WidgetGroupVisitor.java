/*
 * Has one overload per grouping kind (date, custom and empty), so a new kind needs a new overload
 * here.
 */
package com.solberix.base.api.widget.group;

public interface WidgetGroupVisitor<T> {
    T visit(DateWidgetGroup dateWidgetGroup);

    T visit(CustomWidgetGroup customWidgetGroup);

    T visit(EmptyWidgetGroup emptyWidgetGroup);
}
