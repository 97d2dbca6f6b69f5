/*
 * Converts between a date widget value's getPoint number and the Jackson type id string for the
 * "point" property.
 */
package com.solberix.foundation.api.bean.value.date;

import com.solberix.foundation.api.bean.AbstractBeanTypeResolver;
import com.solberix.utils.CompareUtils;
import com.fr.general.GeneralUtils;
import com.fr.third.fasterxml.jackson.databind.DatabindContext;
import com.fr.third.fasterxml.jackson.databind.JavaType;
import com.fr.third.fasterxml.jackson.databind.type.SimpleType;

public class DateWidgetBeanValueTypeResolver extends AbstractBeanTypeResolver {

    @Override
    public String idFromValue(Object beanValue) {
        DateWidgetBeanValue bean = (DateWidgetBeanValue) beanValue;
        // The id is getPoint as a string, so an interval writes "1".
        return GeneralUtils.objectToString(bean.getPoint());
    }

    @Override
    public JavaType typeFromId(DatabindContext context, String beanType) {
        int type = GeneralUtils.string2Number(beanType).intValue();

        // Only 1 maps to DateWidgetInterval. Any other number, such as 0 or 2, falls through to
        // DateWidgetPanel.
        if (CompareUtils.isEqual(1, type)) {
            return SimpleType.construct(DateWidgetInterval.class);
        }
        return SimpleType.construct(DateWidgetPanel.class);

    }


}
