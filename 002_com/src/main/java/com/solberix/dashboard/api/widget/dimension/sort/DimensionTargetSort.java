/*
 * Sort that orders a dimension by the value of the summary target named by targetId, in the
 * direction sortType. Its fields are set only by the constructor; equals compares targetId and
 * sortType, and hashCode hashes the same pair. FineSortTypeVisitor returns its sortType unchanged.
 */
package com.solberix.dashboard.api.widget.dimension.sort;

import com.solberix.dashboard.api.widget.dimension.DimensionSortVisitor;
import com.solberix.dashboard.api.widget.dimension.FineDimensionSort;
import com.fr.stable.AssistUtils;

public class DimensionTargetSort implements FineDimensionSort {
    /**
     * 汇总指标id
     */
    private String targetId;

    /**
     * 排序类型:asc升序，desc降序
     */
    private FineSortType sortType;

    public DimensionTargetSort(String targetId, FineSortType sortType) {
        this.targetId = targetId;
        this.sortType = sortType;
    }

    public String getTargetId() {
        return targetId;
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
        // The class is not final and instanceof accepts subclasses, so a subclass instance with
        // equal fields compares equal from this side.
        return obj instanceof DimensionTargetSort
                && AssistUtils.equals(targetId,  ((DimensionTargetSort) obj).targetId)
                && AssistUtils.equals(sortType,  ((DimensionTargetSort) obj).sortType);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(targetId, sortType);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
