/*
 * Sort bean with fixed type code 6 that carries only a target field id; the resolver maps id 6
 * back to this class, so the code and the mapping must stay in step.
 */
package com.solberix.dashboard.api.bean.widget.dimension.sort;

import com.solberix.dashboard.api.bean.widget.dimension.group.DimensionSortBeanVisitor;

public class DimensionFilterASCSortBean implements AbstractDimensionSortBean {
    private String targetFieldId;

    public String getTargetFieldId() {
        return targetFieldId;
    }

    public void setTargetFieldId(String targetFieldId) {
        this.targetFieldId = targetFieldId;
    }

    @Override
    public int getType() {
        return 6;
    }

    @Override
    public <T> T accept(DimensionSortBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
