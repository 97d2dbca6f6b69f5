/*
 * Common type for a date taken from a widget. Jackson reads the existing "point" property through
 * DateWidgetBeanValueTypeResolver and uses DateWidgetPanel when no point is present.
 */
package com.solberix.dashboard.api.bean.widget.filter.value.date;

import com.solberix.foundation.api.bean.Bean;
import com.fr.third.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fr.third.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(
        use = JsonTypeInfo.Id.CUSTOM,
        include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "point",
        defaultImpl = DateWidgetPanel.class
)
@JsonTypeIdResolver(DateWidgetBeanValueTypeResolver.class)
public interface DateWidgetBeanValue extends Bean {
    @Deprecated
    int getType();

    /**
     * The subtype is chosen by this value, not by the deprecated getType: DateWidgetPanel returns
     * 0 and DateWidgetInterval returns 1.
     */
    int getPoint();
}
