/*
 * Maps dimension beans to and from the numeric "type" property during Jackson serialization, so
 * WidgetDimensionBean JSON becomes the matching subclass. idFromValue writes a bean's type as a
 * string. typeFromId parses the string back to an int and asks getClassByType for the class.
 * Numbers without a mapping resolve to the base WidgetDimensionBean, so unrecognised input still
 * yields a bean.
 */
package com.solberix.dashboard.api.bean.widget.dimension;

import com.solberix.dashboard.api.bean.widget.AbstractBeanTypeResolver;
import com.solberix.dashboard.api.bean.widget.dimension.cal.CalTargetWidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.chart.MeasureNameDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.count.CountWidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.date.DateCreatedByCalcWidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.date.DateFromAggWidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.date.DateWidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.number.NumberWidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.number.TargetFromNumberWidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.number.TransformCalDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.number.TransformFromDateCreatedByCalDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.number.TransformFromDateDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.number.TransformFromStringCreatedByCalDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.number.TransformFromStringDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.string.StringCreatedByCalcWidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.string.StringFromAggWidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.string.StringWidgetDimensionBean;
import com.fr.general.GeneralUtils;
import com.fr.third.fasterxml.jackson.databind.DatabindContext;
import com.fr.third.fasterxml.jackson.databind.JavaType;
import com.fr.third.fasterxml.jackson.databind.type.SimpleType;

public class DimensionBeanTypeIdResolver extends AbstractBeanTypeResolver {

    /**
     * 根据bean的type属性生成类型标识字符串
     * @param value bean
     * @return 类型标识字符串
     */
    @Override
    public String idFromValue(Object value) {
        // The cast fails with ClassCastException for anything that is not a WidgetDimensionBean.
        WidgetDimensionBean valueBean = (WidgetDimensionBean) value;
        // Converts the int type to its text form, for example 3 becomes "3", which typeFromId
        // later reads back.
        return GeneralUtils.objectToString(valueBean.getType());
    }


    /**
     * 根据类型标识字符串确定要初始化的java.bean类型
     * @param context
     * @param id
     * @return JavaType
     */
    @Override
    public JavaType typeFromId(DatabindContext context, String id) {

        // Only the integer part is used, so "13" gives 13, which getClassByType maps to
        // DateFromAggWidgetDimensionBean.
        int beanType = GeneralUtils.string2Number(id).intValue();
        Class<?> classByType = getClassByType(beanType);
        return null == classByType ? null : SimpleType.construct(classByType);
    }

    /**
     * Each number from 1 to 7 and from 9 to 17 picks one subclass. Any other number, including 0,
     * 8 and negative values, falls through to the base WidgetDimensionBean.
     */
    public static Class<?> getClassByType(int beanType) {
        switch (beanType) {
            case 1:
                return StringWidgetDimensionBean.class;
            case 2:
                return NumberWidgetDimensionBean.class;
            case 3:
                return DateWidgetDimensionBean.class;
            case 4:
                return CountWidgetDimensionBean.class;
            case 5:
                return CalTargetWidgetDimensionBean.class;
            case 6:
                return TargetFromNumberWidgetDimensionBean.class;
            case 7:
                return MeasureNameDimensionBean.class;
            case 9:
                return TransformCalDimensionBean.class;
            case 10:
                return TransformFromStringDimensionBean.class;
            case 11:
                return TransformFromDateDimensionBean.class;
            case 12:
                return StringFromAggWidgetDimensionBean.class;
            case 13:
                return DateFromAggWidgetDimensionBean.class;
            case 14:
                return StringCreatedByCalcWidgetDimensionBean.class;
            case 15:
                return DateCreatedByCalcWidgetDimensionBean.class;
            case 16:
                return TransformFromStringCreatedByCalDimensionBean.class;
            case 17:
                return TransformFromDateCreatedByCalDimensionBean.class;
            default:
                break;
        }
        // Gives unknown types the base class instead of null, so such JSON still yields a plain
        // dimension bean.
        return WidgetDimensionBean.class;
    }

}
