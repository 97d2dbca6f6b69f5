/*
 * Polymorphic base of the dimension grouping beans. Jackson takes the id from the existing type
 * property, and DimensionGroupValueBeanTypeResolver turns that number into the subclass to build.
 * Because visible is set, the type property is also passed on to the bean.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.group;

import com.solberix.foundation.api.bean.Bean;
import com.fr.third.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fr.third.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * How a dimension of a group step is grouped: 1 by one value, 2 by a value and a child value, 3 by a custom grouping.
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.CUSTOM,
        include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "type",
        visible = true
)
@JsonTypeIdResolver(DimensionGroupValueBeanTypeResolver.class)
public abstract class DimensionGroupValueBean implements Bean {

    /**
     * Fixed per subclass and written as the type id.
     */
    public abstract int getType();

    /**
     * Each subclass narrows the return type to itself.
     */
    @Override
    public abstract Bean clone();
}
