/*
 * Jackson type-id resolver for ParameterBean: on write it emits the bean's type code as a string
 * id, and on read it parses that id back to a number and picks the concrete class.
 */
package com.solberix.burger.api.bean.configuration.table.parameter;

import com.solberix.foundation.api.bean.AbstractBeanTypeResolver;
import com.fr.general.GeneralUtils;
import com.fr.third.fasterxml.jackson.databind.DatabindContext;
import com.fr.third.fasterxml.jackson.databind.JavaType;
import com.fr.third.fasterxml.jackson.databind.type.SimpleType;

public class ParameterBeanTypeIdResolver extends AbstractBeanTypeResolver {
    @Override
    public String idFromValue(Object o) {
        // Any object other than a ParameterBean fails here with a ClassCastException.
        ParameterBean valueBean = (ParameterBean) o;
        return GeneralUtils.objectToString(valueBean.getType());
    }

    @Override
    public JavaType typeFromId(DatabindContext databindContext, String id) {
        int beanType = GeneralUtils.string2Number(id).intValue();
        Class<?> classByType = getClassByType(beanType);
        // Codes outside the switch give null here instead of a type. Example: id "32" parses to 32
        // and resolves to NumberParameterBean.
        return null == classByType ? null : SimpleType.construct(classByType);
    }

    // maps the parameter type code to its bean class; unknown codes give null
    private Class<?> getClassByType(int beanType) {
        switch (beanType) {
            case 16:
                return StringParameterBean.class;
            case 32:
                return NumberParameterBean.class;
            case 48:
                return DateParameterBean.class;
            default:
                return null;
        }
    }
}
