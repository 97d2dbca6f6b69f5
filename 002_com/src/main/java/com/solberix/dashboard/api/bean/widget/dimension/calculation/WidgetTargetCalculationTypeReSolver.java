/*
 * Maps calculation types to and from a JSON type id for Jackson: idFromValue writes the object's
 * getType() code as a string, and typeFromId parses that code back and picks the concrete class to
 * build.
 */
package com.solberix.dashboard.api.bean.widget.dimension.calculation;

import com.solberix.dashboard.api.bean.widget.AbstractBeanTypeResolver;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetTargetCalculationType;
import com.fr.general.GeneralUtils;
import com.fr.third.fasterxml.jackson.databind.DatabindContext;
import com.fr.third.fasterxml.jackson.databind.JavaType;
import com.fr.third.fasterxml.jackson.databind.type.SimpleType;

public class WidgetTargetCalculationTypeReSolver extends AbstractBeanTypeResolver {

    @Override
    public String idFromValue(Object value) {
        // The cast throws ClassCastException if value does not implement
        // WidgetTargetCalculationType.
        WidgetTargetCalculationType valueBean = (WidgetTargetCalculationType) value;
        return GeneralUtils.objectToString(valueBean.getType());
    }

    @Override
    public JavaType typeFromId(DatabindContext context, String id) {
        int beanType = GeneralUtils.string2Number(id).intValue();
        Class<?> classByType = getClassByType(beanType);
        return null == classByType ? null : SimpleType.construct(classByType);
    }

    private Class<?> getClassByType(int beanType) {
        // 36 must match WidgetTargetCustomPeriod.getType() for a round trip; any other code, such
        // as 0, falls to WidgetTargetNoParamCalculationType.
        switch (beanType) {
            case 36:
                return WidgetTargetCustomPeriod.class;
            default:
                return WidgetTargetNoParamCalculationType.class;
        }
    }
}
