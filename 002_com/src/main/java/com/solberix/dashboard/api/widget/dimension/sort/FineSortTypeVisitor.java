/*
 * Reads the direction of any FineSortDimensionSort through accept. The three target and field
 * sorts return their stored sortType, and the two list-based custom sorts, which have no direction
 * field, return NONE.
 */
package com.solberix.dashboard.api.widget.dimension.sort;

import com.solberix.dashboard.api.widget.dimension.DimensionSortVisitor;

public class FineSortTypeVisitor implements DimensionSortVisitor<FineSortType> {
    @Override
    public FineSortType visit(DimensionTargetSort sort) {
        return sort.getSortType();
    }

    @Override
    public FineSortType visit(DimensionCustomSort sort) {
        return FineSortType.NONE;
    }

    @Override
    public FineSortType visit(DimensionFieldSort sort) {
        return sort.getSortType();
    }

    @Override
    public FineSortType visit(DimensionFilterFieldSort sort) {
        return sort.getSortType();
    }

    @Override
    public FineSortType visit(DimensionFilterCustomSort sort) {
        return FineSortType.NONE;
    }
}
