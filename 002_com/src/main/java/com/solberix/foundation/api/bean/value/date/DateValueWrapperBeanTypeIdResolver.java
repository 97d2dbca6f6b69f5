/*
 * Converts between a date wrapper's getType number and the Jackson type id string for the "type"
 * property.
 */
package com.solberix.foundation.api.bean.value.date;

import com.solberix.foundation.api.bean.AbstractBeanTypeResolver;
import com.fr.general.GeneralUtils;
import com.fr.third.fasterxml.jackson.databind.DatabindContext;
import com.fr.third.fasterxml.jackson.databind.JavaType;
import com.fr.third.fasterxml.jackson.databind.type.SimpleType;

public class DateValueWrapperBeanTypeIdResolver extends AbstractBeanTypeResolver {

    @Override
    public String idFromValue(Object value) {
        DateValueWrapperBean bean = (DateValueWrapperBean) value;
        // The id is the type number as a string. For example, a dynamic wrapper's 2 becomes "2".
        return GeneralUtils.objectToString(bean.getType());
    }

    @Override
    public JavaType typeFromId(DatabindContext context, String id) {
        // The id string is parsed back into an int before the switch.
        int type = GeneralUtils.string2Number(id).intValue();
        switch (type) {
            case 1:
                return SimpleType.construct(DateStaticValueWrapperBean.class);
            case 2:
                return SimpleType.construct(DateDynamicValueWrapperBean.class);
            // Every number other than 1 or 2, including 3, maps to the empty wrapper. So unknown
            // ids deserialize as an empty value instead of raising an error.
            default:
                return SimpleType.construct(DateEmptyValueWrapperBean.class);
        }
    }
}
