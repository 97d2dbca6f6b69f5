/*
 * Common type for field calculation values, which Jackson reads polymorphically and visitors
 * consume through accept.
 */
package com.solberix.dashboard.api.bean.widget.field;

import com.solberix.dashboard.api.bean.widget.field.value.EmptyFieldValue;
import com.solberix.dashboard.api.bean.widget.field.value.FieldValueBeanTypeIdResolver;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;
import com.fr.third.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fr.third.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * The "type" property serves as the type id. Setting visible keeps it readable by the bean,
 * EXISTING_PROPERTY adds no extra id on write, and a missing id yields EmptyFieldValue.
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.CUSTOM,
        include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "type",
        visible = true,
        defaultImpl = EmptyFieldValue.class
)
@JsonTypeIdResolver(FieldValueBeanTypeIdResolver.class)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public interface WidgetBeanFieldValue {

    /**
     * Serialized as the type id, so it must match the code the resolver maps to this class.
     */
    int getType();

    <T> T accept(WidgetBeanFieldValueVisitor<T> visitor);
}
