/*
 * Maps the numeric filterType to a filter bean class for Jackson, in both directions. Writing
 * turns a bean's type into its string form. Reading parses the id back to an int and picks the
 * class from a fixed table.
 */
package com.solberix.provider.impl.decision.warning.bean;

import com.solberix.foundation.api.bean.AbstractBeanTypeResolver;
import com.fr.general.GeneralUtils;
import com.fr.third.fasterxml.jackson.databind.DatabindContext;
import com.fr.third.fasterxml.jackson.databind.JavaType;
import com.fr.third.fasterxml.jackson.databind.type.SimpleType;

public class WarningFilterBeanTypeIdResolver extends AbstractBeanTypeResolver {


    @Override
    public String idFromValue(Object o) {
        WarningFilterBean v = (WarningFilterBean) o;
        return GeneralUtils.objectToString(v.getFilterType());
    }


    @Override
    public JavaType typeFromId(DatabindContext context, String id) {
        int beanType = GeneralUtils.string2Number(id).intValue();
        Class<?> classByType = getClassByType(beanType);
        return null == classByType ? null : SimpleType.construct(classByType);
    }

    private Class<?> getClassByType(int beanType) {
        // Types 13 to 18 share one class because WarningNumberCompareFilterBean picks the
        // comparison itself; for example, id "16" parses to 16 and yields that class.
        switch (beanType) {
            case 1:
                return WarningStringBelongFilterBean.class;
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                return WarningNumberCompareFilterBean.class;
            case 11:
                return WarningNumberRangeFilterBean.class;
            case 34:
            case 35:
                return WarningCombineFilterBean.class;
            case 37:
                return WarningEmptyFilterBean.class;
            default:
                // Unknown ids throw here, so typeFromId never gets null from this method.
                throw new UnsupportedOperationException("WarningFilterBeanTypeIdResolver unSupport " + beanType + "! ");
        }
    }
}
