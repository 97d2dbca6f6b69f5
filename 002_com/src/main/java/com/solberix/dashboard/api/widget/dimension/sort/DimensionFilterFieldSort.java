/*
 * Filter-side field sort that orders by the field targetFieldId in the direction sortType, both
 * set only by the constructor. equals and hashCode cover exactly these two fields, so they agree
 * when instances are used as map keys or set members. FineSortTypeVisitor returns sortType as is.
 */
package com.solberix.dashboard.api.widget.dimension.sort;

import com.solberix.dashboard.api.widget.dimension.DimensionSortVisitor;
import com.solberix.dashboard.api.widget.dimension.FineDimensionSort;
import com.fr.stable.AssistUtils;

public class DimensionFilterFieldSort implements FineDimensionSort {

    private String targetFieldId;
    private FineSortType sortType;

    public DimensionFilterFieldSort(String targetFieldId, FineSortType sortType) {
        this.targetFieldId = targetFieldId;
        this.sortType = sortType;
    }

    public String getTargetFieldId() {
        return targetFieldId;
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
        // Both fields must match; for example, the same field with ASC and with NONE compares
        // unequal. instanceof also makes equals(null) false.
        return obj instanceof DimensionFilterFieldSort
                && AssistUtils.equals(targetFieldId,  ((DimensionFilterFieldSort) obj).targetFieldId)
                && AssistUtils.equals(sortType,  ((DimensionFilterFieldSort) obj).sortType);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(targetFieldId, sortType);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
