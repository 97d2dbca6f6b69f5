/*
 * Converts operator beans to and from the numeric type id that Jackson uses for polymorphic
 * deserialization. idFromValue turns a bean's getType() int into a string, and typeFromId parses
 * that string back into an int and looks up the matching class. For example, the id "6" becomes 6,
 * which selects GroupBean. An unknown number, such as 9 or 13, selects no class, and typeFromId
 * then returns a null JavaType.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator;

import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.CirculateOneFieldBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ColumnRowTransBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ConfSelectBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ConfTransferBean;
import com.solberix.foundation.api.bean.AbstractBeanTypeResolver;
import com.fr.general.GeneralUtils;
import com.fr.third.fasterxml.jackson.databind.DatabindContext;
import com.fr.third.fasterxml.jackson.databind.JavaType;
import com.fr.third.fasterxml.jackson.databind.type.SimpleType;

public class OperatorBeanTypeIdResolver extends AbstractBeanTypeResolver {
    @Override
    public String idFromValue(Object value) {
        // Assumes every value passed in is an OperatorBean. Any other type fails with a
        // ClassCastException on this cast.
        OperatorBean v = (OperatorBean) value;
        return GeneralUtils.objectToString(v.getType());
    }

    @Override
    public JavaType typeFromId(DatabindContext context, String id) {
        int beanType = GeneralUtils.string2Number(id).intValue();
        Class c = getClassByType(beanType);
        // A null class passes straight through as null instead of being wrapped in a SimpleType.
        return null == c ? null : SimpleType.construct(c);
    }

    private Class<?> getClassByType(int beanType) {
        // Each case must agree with the getType() value of its class. The ids skip 9 and 13
        // through 16, so those and any other unlisted number fall to default.
        switch (beanType) {
            case 1:
                return SelectFieldBean.class;
            case 2:
                return JoinBean.class;
            case 3:
                return UnionBean.class;
            case 4:
                return SortBean.class;
            case 5:
                return FilterOperatorBean.class;
            case 6:
                return GroupBean.class;
            case 7:
                return AddNewColumnBean.class;
            case 8:
                return FieldSettingBean.class;
            case 10:
                return CirculateOneFieldBean.class;
            case 11:
                return ColumnRowTransBean.class;
            case 12:
                return ConfSelectBean.class;
            case 17:
                return ConfTransferBean.class;
            default:
                return null;
        }
    }
}
