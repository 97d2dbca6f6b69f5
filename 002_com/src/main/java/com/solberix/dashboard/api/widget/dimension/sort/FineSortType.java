/*
 * Sort direction: ascending, descending, or NONE, which FineSortTypeVisitor gives for the
 * list-based custom sorts.
 */
package com.solberix.dashboard.api.widget.dimension.sort;

public enum FineSortType {
    ASC,
    DESC,
    NONE
}
