/*
 * Defines the contract for SQL parameters: a name, an int kind, a visitor hook and a clone. On
 * write, Jackson takes the "type" property from getType itself, since EXISTING_PROPERTY adds no
 * extra id field; on read, that value chooses the concrete class.
 */
package com.solberix.burger.api.bean.configuration.table.parameter;

import com.solberix.foundation.api.bean.Bean;
import com.fr.third.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fr.third.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * A parameter of a SQL table and its default value. The kind is written as "type" and, on read,
 * picks the class through ParameterBeanTypeIdResolver.
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.CUSTOM,
        include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "type",
        visible = true
)
@JsonTypeIdResolver(ParameterBeanTypeIdResolver.class)
public interface ParameterBean extends Bean {

    String getName();

    /**
     * 16 text, 32 number, 48 date.
     */
    int getType();

    <T> T accept(ParameterBeanVisitor<T> visitor);

    @Override
    Bean clone();
}
