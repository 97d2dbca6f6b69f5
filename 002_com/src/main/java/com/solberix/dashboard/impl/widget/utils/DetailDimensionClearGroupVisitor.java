/*
 * Returns a dimension with its grouping cleared, changing clones rather than the dimension passed
 * in. Date dimensions come back as the same instance. Common dimensions come back as a clone with
 * no group. Formula dimensions come back as a clone whose custom group is swapped for an empty
 * group, while any other group kind is kept.
 */
package com.solberix.dashboard.impl.widget.utils;

import com.solberix.base.api.widget.dimension.CommonDimension;
import com.solberix.base.api.widget.dimension.DateDimension;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.dimension.DimensionVisitor;
import com.solberix.base.api.widget.dimension.FormulaDimension;
import com.solberix.base.api.widget.group.CustomWidgetGroup;
import com.solberix.base.api.widget.group.EmptyWidgetGroup;
import com.solberix.base.api.widget.group.WidgetGroup;

public class DetailDimensionClearGroupVisitor implements DimensionVisitor<Dimension> {
    @Override
    public Dimension visit(DateDimension dateDimension) {
        return dateDimension;
    }

    @Override
    public Dimension visit(CommonDimension commonDimension) {
        CommonDimension clone = commonDimension.clone();
        clone.setGroup(null);
        return clone;
    }

    @Override
    public Dimension visit(FormulaDimension formulaDimension) {
        FormulaDimension clone = formulaDimension.clone();
        // The group is read from the original; a null group is not a CustomWidgetGroup, so it
        // stays null on the clone.
        clone.setGroup(clearCustomGroup(formulaDimension.getGroup()));
        return clone;
    }

    /**
     * Replaces only custom groups, with a fresh EmptyWidgetGroup rather than null, so the formula
     * clone still holds a group object.
     */
    private WidgetGroup clearCustomGroup(WidgetGroup widgetGroup) {
        if (widgetGroup instanceof CustomWidgetGroup) {
            return new EmptyWidgetGroup();
        }
        return widgetGroup;
    }
}
