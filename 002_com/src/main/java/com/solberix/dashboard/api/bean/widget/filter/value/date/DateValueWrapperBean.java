/*
 * Common type for the date value variants. Jackson reads the existing "type" property through
 * DateValueWrapperBeanTypeIdResolver and uses DateEmptyValueWrapperBean when no type id is
 * present.
 */
package com.solberix.dashboard.api.bean.widget.filter.value.date;

import com.solberix.foundation.api.bean.Bean;
import com.fr.third.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fr.third.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(
        use = JsonTypeInfo.Id.CUSTOM,
        include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "type",
        defaultImpl = DateEmptyValueWrapperBean.class
)
@JsonTypeIdResolver(DateValueWrapperBeanTypeIdResolver.class)
public interface DateValueWrapperBean<T> extends Bean {

    /**
     * The shown implementations return 1 for static, 2 for dynamic and 3 for empty.
     */
    int getType();

    T getValue();
}
