/*
 * Filter-side counterpart of DimensionCustomSort: it orders by an explicit list of entries and
 * reports NONE through FineSortTypeVisitor. Equality and hashing depend only on the list.
 */
package com.solberix.dashboard.api.widget.dimension.sort;

import com.solberix.dashboard.api.widget.dimension.DimensionSortVisitor;
import com.solberix.dashboard.api.widget.dimension.FineDimensionSort;
import com.fr.stable.AssistUtils;

import java.util.Collections;
import java.util.List;

public class DimensionFilterCustomSort implements FineDimensionSort {
    /**
     * 筛选器类的排序维度列表
     */
    private List<String> details = null;

    /**
     * Stores the argument exactly as given, without the ensureNotNull step that
     * DimensionCustomSort applies.
     */
    public DimensionFilterCustomSort(List<String> details) {
        this.details = details;
    }

    /**
     * Needs a non-null list, since Collections.unmodifiableList rejects null with a
     * NullPointerException.
     */
    public List<String> getDetails() {
        return Collections.unmodifiableList(details);
    }

    @Override
    public <T> T accept(DimensionSortVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DimensionFilterCustomSort
                && AssistUtils.equals(details,  ((DimensionFilterCustomSort) obj).details);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(details);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
