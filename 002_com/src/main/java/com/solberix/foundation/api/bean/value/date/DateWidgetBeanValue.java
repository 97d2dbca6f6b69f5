/*
 * Declares a date widget value whose getPoint number selects its concrete class when Jackson reads
 * JSON.
 */
package com.solberix.foundation.api.bean.value.date;

import com.solberix.foundation.api.bean.Bean;
import com.fr.third.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fr.third.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * The "point" property is resolved by DateWidgetBeanValueTypeResolver. When it is absent, Jackson
 * falls back to DateWidgetPanel.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "point", defaultImpl = DateWidgetPanel.class)
@JsonTypeIdResolver(DateWidgetBeanValueTypeResolver.class)
public interface DateWidgetBeanValue extends Bean {
    @Deprecated
    int getType();

    int getPoint();
}
