/*
 * Sort that orders a dimension by an explicit list of ids rather than by a direction, so
 * FineSortTypeVisitor reports it as NONE. Equality and hashing use only the list, so two sorts
 * with the same ids in the same order are equal.
 */
package com.solberix.dashboard.api.widget.dimension.sort;

import com.solberix.dashboard.api.widget.dimension.DimensionSortVisitor;
import com.solberix.dashboard.api.widget.dimension.FineDimensionSort;
import com.solberix.utils.CollectionUtils;
import com.fr.stable.AssistUtils;

import java.util.Collections;
import java.util.List;

public class DimensionCustomSort implements FineDimensionSort {
    /**
     * 排序维度id列表
     */
    private List<String> details;


    public DimensionCustomSort(List<String> details) {

        // The list passes through CollectionUtils.ensureNotNull before it is stored, unlike in
        // DimensionFilterCustomSort.
        this.details = CollectionUtils.ensureNotNull(details);
    }

    /**
     * Read-only view: callers cannot add, remove or reorder ids through it.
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
        return obj instanceof DimensionCustomSort
                && AssistUtils.equals(details,  ((DimensionCustomSort) obj).details);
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
