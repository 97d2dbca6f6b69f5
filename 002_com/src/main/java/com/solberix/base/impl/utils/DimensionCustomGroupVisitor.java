/*
 * Finds the custom group column attached to a dimension, yielding empty when there is none. Date
 * dimensions never have one, common dimensions read it from their CustomWidgetGroup, and formula
 * dimensions hand their group to WidgetCustomGroupVisitor.
 */
package com.solberix.base.impl.utils;

import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.base.api.widget.dimension.CommonDimension;
import com.solberix.base.api.widget.dimension.DateDimension;
import com.solberix.base.api.widget.dimension.DimensionVisitor;
import com.solberix.base.api.widget.dimension.FormulaDimension;
import com.solberix.base.api.widget.group.CustomWidgetGroup;
import com.solberix.base.api.widget.group.WidgetGroup;

import java.util.Objects;
import java.util.Optional;

public class DimensionCustomGroupVisitor implements DimensionVisitor<Optional<CustomGroupColumn>> {
    @Override
    public Optional<CustomGroupColumn> visit(DateDimension dateDimension) {
        return Optional.empty();
    }

    @Override
    public Optional<CustomGroupColumn> visit(CommonDimension commonDimension) {
        CustomWidgetGroup group = commonDimension.getGroup();
        if (Objects.isNull(group)) {
            return Optional.empty();
        }
        // ofNullable turns a group with no column into an empty result rather than an exception.
        return Optional.ofNullable(group.getCustomGroupColumn());
    }

    @Override
    public Optional<CustomGroupColumn> visit(FormulaDimension formulaDimension) {
        WidgetGroup group = formulaDimension.getGroup();
        if (Objects.isNull(group)) {
            return Optional.empty();
        }
        // The group's concrete type is not known here, so the second visitor picks the branch. A
        // custom group with a null column throws there, because that visitor uses Optional.of.
        return group.accept(new WidgetCustomGroupVisitor());
    }
}
