/*
 * Common contract for dimension group beans: an int type code, and a visitor entry point for
 * double dispatch. Jackson picks the concrete class from that code.
 */
package com.solberix.dashboard.api.bean.widget.dimension.group;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;
import com.fr.third.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fr.third.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * On read, Jackson takes the existing type property, hands it to DimensionGroupBeanTypeIdResolver,
 * and uses TypeGroupBean when no type id is present. Because visible is true, the type value is
 * also passed on to the bean's own properties.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM,
        include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "type", visible = true,
        defaultImpl = TypeGroupBean.class
)
@JsonTypeIdResolver(DimensionGroupBeanTypeIdResolver.class)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public interface AbstractDimensionGroupBean {

    /**
     * The value returned here is what the resolver writes as the type id on serialisation, so it
     * must match the code mapped back in typeFromId.
     */
    int getType();


    <T> T accept(DimensionGroupBeanVisitor<T> visitor);

}
