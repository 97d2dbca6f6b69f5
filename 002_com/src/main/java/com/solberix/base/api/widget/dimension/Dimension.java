/*
 * Declares what every widget dimension adds to a field: a type code, a group, visitor dispatch by
 * concrete kind and a clone typed as Dimension.
 */
package com.solberix.base.api.widget.dimension;

import com.solberix.base.api.widget.field.Field;
import com.solberix.base.api.widget.group.WidgetGroup;

/**
 * 组件的维度
 */
public interface Dimension extends Field {
    int getDimensionType();
    
    WidgetGroup getGroup();
    
    <T> T accept(DimensionVisitor<T> visitor);
    
    @Override
    Dimension clone();

}
