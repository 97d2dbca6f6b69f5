/*
 * Maps number interval group values to and from their JSON type id. Writing uses getType() as a
 * string, and reading parses the id and picks one of two classes. Unlike the general group
 * resolver, it has no fallback class.
 */
package com.solberix.dashboard.api.bean.widget.dimension.group;

import com.solberix.dashboard.api.bean.widget.AbstractBeanTypeResolver;
import com.solberix.dashboard.api.bean.widget.dimension.group.number.AbstractNumberIntervalCustomGroupValueBean;
import com.solberix.dashboard.api.bean.widget.dimension.group.number.auto.NumberAutoGroupBean;
import com.solberix.dashboard.api.bean.widget.dimension.group.number.custom.NumberCustomGroupBean;
import com.fr.general.GeneralUtils;
import com.fr.third.fasterxml.jackson.databind.DatabindContext;
import com.fr.third.fasterxml.jackson.databind.JavaType;
import com.fr.third.fasterxml.jackson.databind.type.SimpleType;

public class DimensionNumberGroupBeanTypeIdResolver extends AbstractBeanTypeResolver {
    @Override
    public String idFromValue(Object o) {
        // Casts without a check, so only AbstractNumberIntervalCustomGroupValueBean instances may
        // reach this resolver.
        AbstractNumberIntervalCustomGroupValueBean valueBean = (AbstractNumberIntervalCustomGroupValueBean) o;
        return GeneralUtils.objectToString(valueBean.getType());
    }

    @Override
    public JavaType typeFromId(DatabindContext context, String id) {
        // The id string is parsed to a number and cut to int, so "3" becomes 3 before the class
        // lookup.
        int beanType = GeneralUtils.string2Number(id).intValue();
        Class<?> classByType = getClassByType(beanType);
        return null == classByType ? null : SimpleType.construct(classByType);
    }

    private Class<?> getClassByType(int beanType) {
        // Only two codes resolve: 1 gives NumberAutoGroupBean and 3 gives NumberCustomGroupBean.
        // Any other code, such as 2, returns null, and typeFromId then returns null as well.
        switch (beanType) {
            case 1:
                return NumberAutoGroupBean.class;
            case 3:
                return NumberCustomGroupBean.class;
        }
        return null;
    }
}
