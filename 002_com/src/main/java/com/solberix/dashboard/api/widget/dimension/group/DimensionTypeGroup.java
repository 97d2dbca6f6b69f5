/*
 * Group backed by a TypeGroupBean, dispatching to its own overload of DimensionGroupVisitor.
 * Unlike the fixed-code groups, its type code comes from the wrapped bean.
 */
package com.solberix.dashboard.api.widget.dimension.group;

import com.solberix.dashboard.api.bean.widget.dimension.group.TypeGroupBean;
import com.solberix.dashboard.api.widget.dimension.AbstractDimensionGroup;
import com.solberix.dashboard.api.widget.dimension.DimensionGroupVisitor;

public class DimensionTypeGroup extends AbstractDimensionGroup<TypeGroupBean> {

    @Override
    public <T> T accept(DimensionGroupVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public int getType() {
        // Read from the bean on every call, so a bean must be present, and changing the bean's
        // type changes this group's code.
        return getValue().getType();
    }
}
