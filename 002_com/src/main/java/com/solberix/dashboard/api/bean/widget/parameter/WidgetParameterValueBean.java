/*
 * Contract for a widget parameter value. Jackson picks the implementing class from the existing
 * "type" property through the custom resolver, and null properties are left out when written.
 * Callers branch on the concrete kind through accept rather than by instanceof checks.
 */
package com.solberix.dashboard.api.bean.widget.parameter;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;
import com.fr.third.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fr.third.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * 控件参数的值. The JSON "type" property (the widget type code, getType) picks the class through
 * WidgetParameterValueBeanTypeIdResolver.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type", visible = true)
@JsonTypeIdResolver(WidgetParameterValueBeanTypeIdResolver.class)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public interface WidgetParameterValueBean {

    /**
     * @return the type code of the widget the value comes from
     */
    int getType();

    /**
     * A second code, separate from the widget type code; each implementation supplies its own
     * value.
     */
    int getParameterType();

    <T> T accept(WidgetParameterValueBeanVisitor<T> visitor);
}
