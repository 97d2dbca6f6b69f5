/*
 * Maps TableAddInfoBean instances to and from Jackson type ids. idFromValue writes the bean's
 * getType number as a string, and typeFromId parses it back and picks the class.
 */
package com.solberix.burger.api.response.configuration.table;

import com.solberix.foundation.api.bean.AbstractBeanTypeResolver;
import com.fr.general.GeneralUtils;
import com.fr.third.fasterxml.jackson.databind.DatabindContext;
import com.fr.third.fasterxml.jackson.databind.JavaType;
import com.fr.third.fasterxml.jackson.databind.type.SimpleType;

public class TableAddInfoBeanResolver extends AbstractBeanTypeResolver {

    /**
     * Casts without checking, so any other object throws ClassCastException.
     */
    public String idFromValue(Object o) {
        TableAddInfoBean v = (TableAddInfoBean) o;
        return GeneralUtils.objectToString(v.getType());
    }

    public JavaType typeFromId(DatabindContext context, String id) {
        int beanType = GeneralUtils.string2Number(id).intValue();
        Class<?> classByType = this.getClassByType(beanType);
        return null == classByType ? null : SimpleType.construct(classByType);
    }

    private Class<?> getClassByType(final int type) {
        // Only type 1 is mapped, to DBTableAddInfoBean; any other number gives null, and
        // typeFromId then returns null.
        switch (type) {
            case 1:
                return DBTableAddInfoBean.class;
            default:
                return null;
        }
    }
}
