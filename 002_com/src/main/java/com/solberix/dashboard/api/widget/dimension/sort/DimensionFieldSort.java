/*
 * Sort on the field identified by fieldId, in the direction sortType, with both values fixed by
 * the constructor. equals and hashCode use exactly this pair, so the same field with ASC and with
 * DESC gives two unequal sorts. FineSortTypeVisitor returns sortType unchanged.
 */
package com.solberix.dashboard.api.widget.dimension.sort;

import com.solberix.dashboard.api.widget.dimension.DimensionSortVisitor;
import com.solberix.dashboard.api.widget.dimension.FineDimensionSort;
import com.fr.stable.AssistUtils;

public class DimensionFieldSort implements FineDimensionSort {

    /**
     * bd中的业务包字段
     */
    private String fieldId;

    /**
     * Any FineSortType is accepted here, including NONE; the constructor does no check.
     */
    private FineSortType sortType;

    public DimensionFieldSort(String fieldId, FineSortType sortType) {
        this.fieldId = fieldId;
        this.sortType = sortType;
    }

    public String getFieldId() {
        return fieldId;
    }

    public FineSortType getSortType() {
        return sortType;
    }

    @Override
    public <T> T accept(DimensionSortVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        return obj instanceof DimensionFieldSort
                && AssistUtils.equals(fieldId,  ((DimensionFieldSort) obj).fieldId)
                && AssistUtils.equals(sortType,  ((DimensionFieldSort) obj).sortType);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(fieldId, sortType);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
