/*
 * Double-dispatch target for FineDimensionGroup.accept. Each group class calls visit(this), so
 * compile-time overload resolution picks the method for its own concrete class. Adding a group
 * class needs a new overload here, and every implementation of this interface must then provide
 * it.
 */
package com.solberix.dashboard.api.widget.dimension;

import com.solberix.dashboard.api.widget.dimension.group.DimensionIdGroup;
import com.solberix.dashboard.api.widget.dimension.group.DimensionTypeGroup;
import com.solberix.dashboard.api.widget.dimension.group.NoGroup;
import com.solberix.dashboard.api.widget.dimension.group.SummaryTypeGroup;
import com.solberix.dashboard.api.widget.dimension.group.number.NumberDimensionIntervalGroup;
import com.solberix.dashboard.api.widget.dimension.group.string.StringDimensionCustomGroup;

public interface DimensionGroupVisitor<T> {

    T visit(StringDimensionCustomGroup dimensionGroup);

    T visit(DimensionIdGroup dimensionGroup);

    T visit(DimensionTypeGroup dimensionGroup);

    T visit(NoGroup dimensionGroup);

    T visit(NumberDimensionIntervalGroup dimensionGroup);

    T visit(SummaryTypeGroup dimensionGroup);
}
