/*
 * Maps field value beans to and from Jackson type-id strings, so a value is written tagged with
 * its int type code and read back as the matching class. idFromValue turns a bean's getType() into
 * the id string. typeFromId parses the id back to an int and picks the class through
 * getClassByType. The switch must mirror every bean's getType(): for example, SumOfAllValueBean
 * returns 3, is written with id 3, and case 3 maps it back to SumOfAllValueBean.
 */
package com.solberix.dashboard.api.bean.widget.field.value;

import com.solberix.dashboard.api.bean.widget.AbstractBeanTypeResolver;
import com.solberix.dashboard.api.bean.widget.field.WidgetBeanFieldValue;
import com.fr.general.GeneralUtils;
import com.fr.third.fasterxml.jackson.databind.DatabindContext;
import com.fr.third.fasterxml.jackson.databind.JavaType;
import com.fr.third.fasterxml.jackson.databind.type.SimpleType;

public class FieldValueBeanTypeIdResolver extends AbstractBeanTypeResolver {

    @Override
    public String idFromValue(Object o) {
        // Assumes every value given to this resolver implements WidgetBeanFieldValue; any other
        // object fails this cast.
        WidgetBeanFieldValue valueBean = (WidgetBeanFieldValue) o;
        return GeneralUtils.objectToString(valueBean.getType());
    }


    @Override
    public JavaType typeFromId(DatabindContext databindContext, String id) {
        // The id is parsed as a number and truncated to an int before the switch looks it up.
        int beanType = GeneralUtils.string2Number(id).intValue();
        Class<?> classByType = getClassByType(beanType);
        return null == classByType ? null : SimpleType.construct(classByType);
    }

    private Class<?> getClassByType(int beanType) {
        switch (beanType) {
            case 0:
                return FormulaValueBean.class;
            case 1:
                return SumOfAboveValueBean.class;
            case 2:
                return SumOfAboveInGroupValueBean.class;
            case 3:
                return SumOfAllValueBean.class;
            case 4:
                return SumOfAllAvgValueBean.class;
            case 5:
                return SumOfAllMaxValueBean.class;
            case 6:
                return SumOfAllMinValueBean.class;
            case 7:
                return SumOfAllInGroupValueBean.class;
            case 8:
                return SumOfAllInGroupAvgValueBean.class;
            case 9:
                return SumOfAllInGroupMaxValueBean.class;
            case 10:
                return SumOfAllInGroupMinValueBean.class;
            case 11:
                return RankAscValueBean.class;
            case 12:
                return RankDesValueBean.class;
            case 13:
                return RankInGroupAscValueBean.class;
            case 14:
                return RankInGroupDesValueBean.class;
            // Any code without a case, including EmptyFieldValue's own -1, resolves to
            // EmptyFieldValue, so an unknown id still deserializes to a placeholder.
            default:
                return EmptyFieldValue.class;
        }
    }
}
