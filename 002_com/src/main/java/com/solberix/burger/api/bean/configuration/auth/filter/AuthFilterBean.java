/*
 * Sets up Jackson polymorphism for row-permission filters. On write, the existing filterType
 * property carries the kind; on read, the custom resolver maps that property to a class. Because
 * visible is true, the concrete class still receives filterType too.
 */
package com.solberix.burger.api.bean.configuration.auth.filter;

import com.solberix.foundation.api.bean.Bean;
import com.fr.third.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fr.third.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * A row-permission filter of a package or table: a field condition or a combination of filters.
 * The kind is written as "filterType" and, on read, picks the class through
 * AuthFilterBeanTypeIdResolver.
 *
 * @param <T> the type of the filter value
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.CUSTOM,
        include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "filterType",
        visible = true
)
@JsonTypeIdResolver(AuthFilterBeanTypeIdResolver.class)
public interface AuthFilterBean<T> extends VisitableAuthFilterBean, Bean {

    T getFilterValue();

    /**
     * Narrows the inherited clone to return a filter, so copies need no cast.
     */
    @Override
    AuthFilterBean clone();
}
