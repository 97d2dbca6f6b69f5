/*
 * Sort of kind FIELD that orders by a target field id in a given direction, together with a list
 * of dimensions. Equality and hash cover the base type code, the field id, the dimension list and
 * the sort type, and accept dispatches to the FieldSort visitor overload.
 */
package com.solberix.base.api.widget.sort;

import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.sort.type.WidgetSortType;
import com.solberix.base.impl.utils.CloneHelper;
import com.fr.stable.AssistUtils;

import java.util.List;

public class FieldSort extends AbstractDimensionSort {
    private String targetFieldId;
    private List<Dimension> directDimensions;
    /**
     * Unlike CommonSort this field has no default, so it stays null until setSortType is called.
     */
    private WidgetSortType sortType;

    public FieldSort() {
        setType(DimensionSortType.FIELD);
    }

    public String getTargetFieldId() {
        return targetFieldId;
    }

    public void setTargetFieldId(String targetFieldId) {
        this.targetFieldId = targetFieldId;
    }

    public WidgetSortType getSortType() {
        return sortType;
    }

    public void setSortType(WidgetSortType sortType) {
        this.sortType = sortType;
    }

    /**
     * Returns the list stored by setDirectDimensions; the getter and the setter have different
     * names but refer to the same field.
     */
    public List<Dimension> getDimensions() {
        return directDimensions;
    }

    public void setDirectDimensions(List<Dimension> dimensions) {
        this.directDimensions = dimensions;
    }

    @Override
    public <T> T accept(DimensionSortVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof FieldSort &&
                super.equals(obj) &&
                AssistUtils.equals(targetFieldId, ((FieldSort) obj).targetFieldId) &&
                AssistUtils.equals(directDimensions, ((FieldSort) obj).directDimensions) &&
                AssistUtils.equals(sortType, ((FieldSort) obj).sortType);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), targetFieldId, directDimensions, sortType);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public FieldSort clone() {
        FieldSort sort = new FieldSort();
        sort.setSortType(getSortType());
        sort.setTargetFieldId(getTargetFieldId());
        // The dimension list goes through CloneHelper.cloneWidgetObjects rather than being passed
        // by reference, as CustomSort does with its values; the type code is copied afterwards.
        sort.setDirectDimensions(CloneHelper.cloneWidgetObjects(getDimensions()));
        sort.setType(getType());
        return sort;
    }
}
