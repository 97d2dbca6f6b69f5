/*
 * Default sort bean for dimensions: it names a target to sort by and holds a flag, a field id and
 * a free type code. It is the fallback class for any sort type id the resolver does not map, and
 * it equals another bean only when all four fields match.
 */
package com.solberix.dashboard.api.bean.widget.dimension.sort;

import com.solberix.dashboard.api.bean.widget.dimension.group.DimensionSortBeanVisitor;
import com.fr.stable.AssistUtils;

/**
 * 指标排序项
 */
public class DimensionTargetSortBean implements AbstractDimensionSortBean {

    /**
     * 维度排序计算项
     */
    private String sortTarget;

    /**
     * 排序项
     */
    private boolean sortField;

    private String fieldId;

    /**
     * Unlike the fixed-type sort beans, this code is stored: it is filled from the JSON type
     * property and returned by getType, so the same id is written out again. It is 0 when never
     * set.
     */
    private int type;

    public void setSortTarget(String sortTarget) {
        this.sortTarget = sortTarget;
    }

    public String getSortTarget() {
        return sortTarget;
    }

    public boolean isSortField() {
        return sortField;
    }

    public void setSortField(boolean sortField) {
        this.sortField = sortField;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public <T> T accept(DimensionSortBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DimensionTargetSortBean &&
                AssistUtils.equals(sortField, ((DimensionTargetSortBean) o).sortField) &&
                AssistUtils.equals(type, ((DimensionTargetSortBean) o).type) &&
                AssistUtils.equals(sortTarget, ((DimensionTargetSortBean) o).sortTarget) &&
                AssistUtils.equals(fieldId, ((DimensionTargetSortBean) o).fieldId);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(sortTarget,sortField,fieldId,type);
    }
}
