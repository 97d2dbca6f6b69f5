/*
 * Describes what every filter condition offers: the id it targets, its numeric type code, and a
 * visitor entry point that returns the visitor's T.
 */
package com.solberix.foundation.api.bean.filter;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.filter.basic.EmptyFilterBean;
import com.fr.third.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fr.third.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * A filter condition of a self-service table or a widget, identified by its filter type code. Jackson
 * reads the type id from the bean's own filterType property.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "filterType",
        defaultImpl = EmptyFilterBean.class)
@JsonTypeIdResolver(FilterBeanTypeIdResolver.class)
public interface FilterBean extends Bean {

    String getTargetId();

    /**
     * This code is also the Jackson type id, so each class must return the code that its case in
     * FilterBeanTypeIdResolver maps to it.
     */
    int getFilterType();

    <T> T accept(FilterBeanVisitor<T> visitor);
}
