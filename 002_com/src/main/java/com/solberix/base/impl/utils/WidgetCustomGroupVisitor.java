/*
 * Extracts the custom group column from a widget group: only a CustomWidgetGroup yields one, while
 * date and empty groups give an empty Optional.
 */
package com.solberix.base.impl.utils;

import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.base.api.widget.group.CustomWidgetGroup;
import com.solberix.base.api.widget.group.DateWidgetGroup;
import com.solberix.base.api.widget.group.EmptyWidgetGroup;
import com.solberix.base.api.widget.group.WidgetGroupVisitor;

import java.util.Optional;

public class WidgetCustomGroupVisitor implements WidgetGroupVisitor<Optional<CustomGroupColumn>> {

    @Override
    public Optional<CustomGroupColumn> visit(DateWidgetGroup dateWidgetGroup) {
        return Optional.empty();
    }

    @Override
    public Optional<CustomGroupColumn> visit(CustomWidgetGroup customWidgetGroup) {
        // Optional.of throws NullPointerException when the group holds no column, so a custom
        // group is expected to carry one.
        return Optional.of(customWidgetGroup.getCustomGroupColumn());
    }

    @Override
    public Optional<CustomGroupColumn> visit(EmptyWidgetGroup emptyWidgetGroup) {
        return Optional.empty();
    }
}
