/*
 * Base type for the grouping kinds, exposing a visitor hook and a clone narrowed to WidgetGroup.
 */
package com.solberix.base.api.widget.group;

import com.solberix.base.api.widget.WidgetObject;

public interface WidgetGroup extends WidgetObject {

    <T> T accept(WidgetGroupVisitor<T> visitor);

    @Override
    WidgetGroup clone();
}
