/*
 * Declares a date value wrapper that exposes a type number and a typed value, and tells Jackson
 * how to pick the concrete class when reading JSON.
 */
package com.solberix.foundation.api.bean.value.date;

import com.solberix.foundation.api.bean.Bean;
import com.fr.third.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fr.third.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * The type id is read from the existing "type" property and resolved by
 * DateValueWrapperBeanTypeIdResolver. When the property is absent, DateEmptyValueWrapperBean is
 * used.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type", defaultImpl = DateEmptyValueWrapperBean.class)
@JsonTypeIdResolver(DateValueWrapperBeanTypeIdResolver.class)
public interface DateValueWrapperBean<T> extends Bean {
    int getType();

    T getValue();
}
