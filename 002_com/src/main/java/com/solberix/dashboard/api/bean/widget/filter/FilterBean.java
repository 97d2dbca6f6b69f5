/*
 * Root filter type. Jackson reads the existing filterType property, resolves it through
 * FilterBeanTypeIdResolver, and falls back to EmptyFilterBean. Callers then dispatch on the bean
 * through accept with a FilterBeanVisitor.
 */
package com.solberix.dashboard.api.bean.widget.filter;

import com.solberix.dashboard.api.bean.widget.filter.basic.EmptyFilterBean;
import com.solberix.foundation.api.bean.Bean;
import com.fr.third.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fr.third.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(
        use = JsonTypeInfo.Id.CUSTOM,
        include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "filterType",
        defaultImpl = EmptyFilterBean.class)
@JsonTypeIdResolver(value = FilterBeanTypeIdResolver.class)
public interface FilterBean extends Bean {

    String getTargetId();

    int getFilterType();


    <T> T accept(FilterBeanVisitor<T> visitor);

}
