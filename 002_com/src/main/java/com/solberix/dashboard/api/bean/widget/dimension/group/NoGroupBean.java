/*
 * Group bean with fixed type 0 and no state, dispatching to the visitor's NoGroupBean overload.
 */
package com.solberix.dashboard.api.bean.widget.dimension.group;

public class NoGroupBean implements AbstractDimensionGroupBean {
    public NoGroupBean() {
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public <T> T accept(DimensionGroupBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
