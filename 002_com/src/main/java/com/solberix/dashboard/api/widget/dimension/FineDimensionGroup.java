/*
 * Grouping applied to a dimension, identified by an integer type code and dispatched to a
 * DimensionGroupVisitor.
 */
package com.solberix.dashboard.api.widget.dimension;

public interface FineDimensionGroup {

    int getType();
    void setType(int i);

    <T>T accept(DimensionGroupVisitor<T> visitor);
}
