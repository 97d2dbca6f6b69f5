/*
 * Common contract for sorts: a type code, visitor dispatch and a clone typed as this interface.
 */
package com.solberix.base.api.widget.sort;

import com.solberix.base.api.widget.WidgetObject;

public interface DimensionAndTargetSort extends WidgetObject {

    int getType();

    <T> T accept(DimensionSortVisitor<T> visitor);

    @Override
    DimensionAndTargetSort clone();
}
