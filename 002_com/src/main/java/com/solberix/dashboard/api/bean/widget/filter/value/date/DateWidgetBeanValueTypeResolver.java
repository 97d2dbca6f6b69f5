/*
 * Converts between DateWidgetBeanValue instances and their "point" id. Writing emits getPoint as a
 * string, and reading parses that string to pick the class.
 */
package com.solberix.dashboard.api.bean.widget.filter.value.date;

import com.solberix.dashboard.api.bean.widget.AbstractBeanTypeResolver;
import com.solberix.utils.CompareUtils;
import com.fr.general.GeneralUtils;
import com.fr.third.fasterxml.jackson.databind.DatabindContext;
import com.fr.third.fasterxml.jackson.databind.JavaType;
import com.fr.third.fasterxml.jackson.databind.type.SimpleType;

public class DateWidgetBeanValueTypeResolver extends AbstractBeanTypeResolver {
    @Override
    public String idFromValue(Object o) {
        DateWidgetBeanValue dateValueWrapperBean = (DateWidgetBeanValue) o;
        return GeneralUtils.objectToString(dateValueWrapperBean.getPoint());
    }

    @Override
    public JavaType typeFromId(DatabindContext databindContext, String type) {
        int beanType = GeneralUtils.string2Number(type).intValue();
        // Only 1 selects DateWidgetInterval. An id of "0", or any other number, yields
        // DateWidgetPanel, which matches the constant returned by each class's getPoint.
        if (CompareUtils.isEqual(1, beanType)) {
            return SimpleType.construct(DateWidgetInterval.class);
        }
        return SimpleType.construct(DateWidgetPanel.class);
    }
}
