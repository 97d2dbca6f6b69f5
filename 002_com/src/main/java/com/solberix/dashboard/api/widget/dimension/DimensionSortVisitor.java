/*
 * Double-dispatch target for FineDimensionSort.accept, with one overload per sort class.
 * FineSortTypeVisitor implements it to read a direction from each sort; a new sort class needs an
 * overload here and in every implementation.
 */
package com.solberix.dashboard.api.widget.dimension;

import com.solberix.dashboard.api.widget.dimension.sort.DimensionCustomSort;
import com.solberix.dashboard.api.widget.dimension.sort.DimensionFieldSort;
import com.solberix.dashboard.api.widget.dimension.sort.DimensionFilterCustomSort;
import com.solberix.dashboard.api.widget.dimension.sort.DimensionFilterFieldSort;
import com.solberix.dashboard.api.widget.dimension.sort.DimensionTargetSort;

public interface DimensionSortVisitor<T> {

    T visit(DimensionTargetSort sort);

    T visit(DimensionCustomSort sort);

    T visit(DimensionFieldSort sort);

    T visit(DimensionFilterFieldSort sort);

    T visit(DimensionFilterCustomSort sort);
}
