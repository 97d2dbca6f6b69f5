/*
 * Polymorphic base for a dimension's custom grouping. Jackson takes the type id from the existing
 * type property, and CustomGroupValueBeanTypeResolver maps it to the equal-width, custom-range or
 * text subclass.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.group.custom;

import com.solberix.foundation.api.bean.Bean;
import com.fr.third.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fr.third.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * A custom grouping of a dimension: 1 equal-width number ranges, 2 custom number ranges, 3 custom text groups.
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.CUSTOM,
        include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "type",
        visible = true
)
@JsonTypeIdResolver(CustomGroupValueBeanTypeResolver.class)
public abstract class CustomGroupValueBean implements Bean {

    /**
     * Fixed per subclass and written as the type id.
     */
    public abstract int getType();

    /**
     * Each subclass overrides this with its own class as the return type.
     */
    @Override
    public abstract Bean clone();
}
