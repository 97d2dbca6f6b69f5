/*
 * Converts in both directions between a DimensionGroupValueBean's int type code and the string
 * type id Jackson reads and writes.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.group;

import com.solberix.foundation.api.bean.AbstractBeanTypeResolver;
import com.fr.general.GeneralUtils;
import com.fr.third.fasterxml.jackson.databind.DatabindContext;
import com.fr.third.fasterxml.jackson.databind.JavaType;
import com.fr.third.fasterxml.jackson.databind.type.SimpleType;

/**
 * Converts between the numeric getType of a DimensionGroupValueBean and the string type id Jackson writes.
 */
public class DimensionGroupValueBeanTypeResolver extends AbstractBeanTypeResolver {
    @Override
    public String idFromValue(Object value) {
        // Writing: a bean whose getType returns 2 is given the id "2".
        return GeneralUtils.objectToString(((DimensionGroupValueBean) value).getType());
    }

    @Override
    public JavaType typeFromId(DatabindContext context, String id) {
        // Reading: the id "3" is turned into the number 3, which selects
        // DimensionGroupCustomGroupValueBean.
        Class<?> c = getClassByType(GeneralUtils.string2Number(id).intValue());
        // A code that matches no case gives a null class, and the method then returns null instead
        // of a type.
        return null == c ? null : SimpleType.construct(c);
    }

    /**
     * Each case must equal the getType of the class it returns, or the beans will not read back as
     * the class they were written from.
     */
    private Class<?> getClassByType(int type) {
        switch (type) {
            case 1:
                return DimensionGroupSingleValueBean.class;
            case 2:
                return DimensionGroupDoubleValueBean.class;
            case 3:
                return DimensionGroupCustomGroupValueBean.class;
            default:
                return null;
        }
    }
}
