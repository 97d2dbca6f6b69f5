/*
 * Converts between DateValueWrapperBean instances and the "type" id used in JSON. Writing turns
 * getType into its string form, and reading parses that string and chooses the concrete class.
 */
package com.solberix.dashboard.api.bean.widget.filter.value.date;

import com.solberix.dashboard.api.bean.widget.AbstractBeanTypeResolver;
import com.fr.general.GeneralUtils;
import com.fr.third.fasterxml.jackson.databind.DatabindContext;
import com.fr.third.fasterxml.jackson.databind.JavaType;
import com.fr.third.fasterxml.jackson.databind.type.SimpleType;

public class DateValueWrapperBeanTypeIdResolver extends AbstractBeanTypeResolver {
    /**
     * For example, a DateStaticValueWrapperBean yields "1", and typeFromId turns "1" back into
     * DateStaticValueWrapperBean, so the round trip keeps the variant.
     */
    @Override
    public String idFromValue(Object o) {
        DateValueWrapperBean dateValueWrapperBean = (DateValueWrapperBean) o;
        return GeneralUtils.objectToString(dateValueWrapperBean.getType());
    }

    /**
     * 匹配的类型
     */
    @Override
    public JavaType typeFromId(DatabindContext databindContext, String type) {
        int beanType = GeneralUtils.string2Number(type).intValue();

        // Only 1 and 2 have their own cases. Type 3 and any other number fall through to
        // DateEmptyValueWrapperBean, which carries no value.
        switch (beanType) {
            case 1:
                return SimpleType.construct(DateStaticValueWrapperBean.class);
            case 2:
                return SimpleType.construct(DateDynamicValueWrapperBean.class);
            default:
                return SimpleType.construct(DateEmptyValueWrapperBean.class);
        }
    }
}
