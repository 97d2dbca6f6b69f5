/*
 * Maps parameter value beans to and from the numeric type id Jackson stores with them. idFromValue
 * writes the bean's getType as a string, and typeFromId parses that string back and picks the
 * class. A bean therefore reads back as the same class only when its type code is one listed in
 * the switch.
 */
package com.solberix.dashboard.api.bean.widget.parameter;

import com.solberix.dashboard.api.bean.widget.AbstractBeanTypeResolver;
import com.fr.general.GeneralUtils;
import com.fr.third.fasterxml.jackson.databind.DatabindContext;
import com.fr.third.fasterxml.jackson.databind.JavaType;
import com.fr.third.fasterxml.jackson.databind.type.SimpleType;

public class WidgetParameterValueBeanTypeIdResolver extends AbstractBeanTypeResolver {
    @Override
    public String idFromValue(Object o) {
        WidgetParameterValueBean v = (WidgetParameterValueBean) o;
        return GeneralUtils.objectToString(v.getType());
    }

    @Override
    public JavaType typeFromId(DatabindContext context, String id) {
        // For example, id "96" parses to 96 and selects WidgetIDParameterValueBean, whose getType
        // returns 96, so it round-trips.
        int type = GeneralUtils.string2Number(id).intValue();
        switch (type) {
            case 32:
            case 37:
            case 59:
                return SimpleType.construct(WidgetStringParameterValueBean.class);
            case 49:
            case 50:
            case 51:
            case 52:
            case 61:
                return SimpleType.construct(WidgetTimeParameterValueBean.class);
            case 48:
            case 62:
                return SimpleType.construct(WidgetTimeIntervalParameterValueBean.class);
            case 96:
                return SimpleType.construct(WidgetIDParameterValueBean.class);
            case 97:
                return SimpleType.construct(WidgetUrlParameterValueBean.class);
            // Any number not listed, such as 40, throws a RuntimeException with no message.
            default:
                throw new RuntimeException();
        }
    }

}
