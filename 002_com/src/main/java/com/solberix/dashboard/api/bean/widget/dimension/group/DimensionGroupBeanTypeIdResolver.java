/*
 * Maps dimension group beans to and from their JSON type id for Jackson. Writing turns a bean's
 * getType() into a string. Reading parses the string to an int and switches it to a concrete
 * class. Any code not listed falls back to TypeGroupBean.
 */
package com.solberix.dashboard.api.bean.widget.dimension.group;

import com.solberix.dashboard.api.bean.widget.AbstractBeanTypeResolver;
import com.solberix.dashboard.api.bean.widget.dimension.group.number.NumberIntervalGroupBean;
import com.solberix.dashboard.api.bean.widget.dimension.group.string.StringCustomGroupBean;
import com.fr.general.GeneralUtils;
import com.fr.third.fasterxml.jackson.databind.DatabindContext;
import com.fr.third.fasterxml.jackson.databind.JavaType;
import com.fr.third.fasterxml.jackson.databind.type.SimpleType;

public class DimensionGroupBeanTypeIdResolver extends AbstractBeanTypeResolver {
    @Override
    public String idFromValue(Object o) {
        // Casts without a check, so it expects only AbstractDimensionGroupBean values, as set by
        // the annotation on that interface.
        AbstractDimensionGroupBean valueBean = (AbstractDimensionGroupBean) o;
        return GeneralUtils.objectToString(valueBean.getType());
    }

    @Override
    public JavaType typeFromId(DatabindContext context, String id) {
        // GeneralUtils parses the id text to a number and truncates it to int, so an id of "26"
        // becomes 26.
        int beanType = GeneralUtils.string2Number(id).intValue();
        Class<?> classByType = getClassByType(beanType);
        return null == classByType ? null : SimpleType.construct(classByType);
    }

    private Class<?> getClassByType(int beanType) {
        // Worked cases: 2 gives StringCustomGroupBean, 0 NoGroupBean, 11 IdGroupBean, 26
        // NumberIntervalGroupBean and 27 SummaryGroupBean. Every other code, for example the 5
        // used by the date dimension defaults, falls through to TypeGroupBean.
        switch (beanType) {
            case 2:
                return StringCustomGroupBean.class;
            case 0:
                return NoGroupBean.class;
            case 11:
                return IdGroupBean.class;
            case 26:
                return NumberIntervalGroupBean.class;
            case 27:
                return SummaryGroupBean.class;
        }
        return TypeGroupBean.class;
    }
}
