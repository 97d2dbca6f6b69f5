/*
 * Sort rule for a dimension; its one operation, accept, lets a DimensionSortVisitor recover the
 * concrete sort kind.
 */
package com.solberix.dashboard.api.widget.dimension;

public interface FineDimensionSort {
    <T> T accept(DimensionSortVisitor<T> visitor);
}
