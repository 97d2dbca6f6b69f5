/*
 * Shared type of the auto and custom number-grouping value beans. Callers hold this type and reach
 * the matching visitor overload through accept.
 */
package com.solberix.dashboard.api.bean.widget.dimension.group.number;

import com.solberix.dashboard.api.bean.widget.dimension.group.DimensionNumberGroupBeanTypeIdResolver;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;
import com.fr.third.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fr.third.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * The JSON "type" key is written from getType, and the custom resolver turns it into a concrete
 * class when reading. Unknown keys are ignored.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type")
@JsonTypeIdResolver(DimensionNumberGroupBeanTypeIdResolver.class)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public interface AbstractNumberIntervalCustomGroupValueBean {

    int getType();

    <T> T accept(NumberIntervalCustomGroupBeanVisitor<T> visitor);
}
