/*
 * Converts in both directions between a CustomGroupValueBean's int type code and the string type
 * id Jackson uses.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.group.custom;

import com.solberix.foundation.api.bean.AbstractBeanTypeResolver;
import com.fr.general.GeneralUtils;
import com.fr.third.fasterxml.jackson.databind.DatabindContext;
import com.fr.third.fasterxml.jackson.databind.JavaType;
import com.fr.third.fasterxml.jackson.databind.type.SimpleType;

/**
 * Converts between the numeric getType of a CustomGroupValueBean and the string type id Jackson writes.
 */
public class CustomGroupValueBeanTypeResolver extends AbstractBeanTypeResolver {
    @Override
    public String idFromValue(Object value) {
        // Writing: a StringCustomGroupValueBean, whose getType returns 3, is given the id "3".
        return GeneralUtils.objectToString(((CustomGroupValueBean) value).getType());
    }

    @Override
    public JavaType typeFromId(DatabindContext context, String id) {
        // Reading: the id "1" becomes the number 1, which selects NumberAutoGroupValueBean.
        Class<?> c = getClassByType(GeneralUtils.string2Number(id).intValue());
        // A code with no case gives a null class, and null is returned instead of a type.
        return null == c ? null : SimpleType.construct(c);
    }

    /**
     * The cases must stay in step with the getType of NumberAutoGroupValueBean,
     * NumberCustomGroupValueBean and StringCustomGroupValueBean.
     */
    private Class<?> getClassByType(int type) {
        switch (type) {
            case 1:
                return NumberAutoGroupValueBean.class;
            case 2:
                return NumberCustomGroupValueBean.class;
            case 3:
                return StringCustomGroupValueBean.class;
            default:
                return null;
        }
    }
}
