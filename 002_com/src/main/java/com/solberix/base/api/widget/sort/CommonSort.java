/*
 * Sort of kind COMMON that points at a target id and a sort direction; accept dispatches to the
 * CommonSort visitor overload.
 */
package com.solberix.base.api.widget.sort;

import com.solberix.base.api.widget.sort.type.WidgetSortType;
import com.fr.stable.AssistUtils;

public class CommonSort extends AbstractDimensionSort {
    private String targetId;
    /**
     * Defaults to NONE, so a fresh instance has a non-null sort type but a null target id.
     */
    private WidgetSortType sortType = WidgetSortType.NONE;

    public CommonSort() {
        setType(DimensionSortType.COMMON);
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public WidgetSortType getSortType() {
        return sortType;
    }

    public void setSortType(WidgetSortType sortType) {
        this.sortType = sortType;
    }

    @Override
    public <T> T accept(DimensionSortVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        // The other object must also be a CommonSort and must match the base type code; after
        // that, target id and sort type are compared.
        return obj instanceof CommonSort &&
                super.equals(obj) &&
                AssistUtils.equals(targetId, ((CommonSort) obj).targetId) &&
                AssistUtils.equals(sortType, ((CommonSort) obj).sortType);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), targetId, sortType);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public CommonSort clone() {
        CommonSort sort = new CommonSort();
        sort.setSortType(getSortType());
        sort.setTargetId(getTargetId());
        // Copies the type code as well, so the clone keeps the source's code even if it was
        // changed after the constructor set COMMON.
        sort.setType(getType());
        return sort;
    }
}
