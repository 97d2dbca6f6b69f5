/*
 * A plain field dimension that adds a custom group to the common field state. Its constructor sets
 * the type to DimensionType.COMMON, and accept() dispatches visitors to their CommonDimension
 * overload.
 */
package com.solberix.base.api.widget.dimension;

import com.solberix.base.api.widget.group.CustomWidgetGroup;
import com.fr.stable.AssistUtils;

public class CommonDimension extends AbstractCommonDimension {
    private CustomWidgetGroup group;

    public CommonDimension() {
        super();
        setDimensionType(DimensionType.COMMON);
    }

    @Override
    public CustomWidgetGroup getGroup() {
        return group;
    }

    public CommonDimension setGroup(CustomWidgetGroup group) {
        this.group = group;
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof CommonDimension)
                && super.equals(obj)
                && AssistUtils.equals(group, ((CommonDimension) obj).group);

    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), group);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public <T> T accept(DimensionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    /**
     * The group is assigned by reference, not cloned, so the copy and the original share one
     * CustomWidgetGroup; all other fields come from the parent clone helpers.
     */
    @Override
    public CommonDimension clone() {
        return super.clone(new CommonDimension())
                .setGroup(group);
    }


}
