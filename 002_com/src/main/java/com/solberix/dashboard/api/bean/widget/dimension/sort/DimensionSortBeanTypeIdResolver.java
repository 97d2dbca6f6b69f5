/*
 * Jackson type id resolver for AbstractDimensionSortBean. Writing turns a bean's getType into its
 * string id; reading parses the id back to an int and maps it to a concrete class.
 */
package com.solberix.dashboard.api.bean.widget.dimension.sort;

import com.solberix.dashboard.api.bean.widget.AbstractBeanTypeResolver;
import com.fr.general.GeneralUtils;
import com.fr.third.fasterxml.jackson.databind.DatabindContext;
import com.fr.third.fasterxml.jackson.databind.JavaType;
import com.fr.third.fasterxml.jackson.databind.type.SimpleType;

public class DimensionSortBeanTypeIdResolver extends AbstractBeanTypeResolver {

    public String idFromValue(Object o) {
        AbstractDimensionSortBean valueBean = (AbstractDimensionSortBean) o;
        // For example, a DimensionFilterDESCSortBean has type 7 and is written with id "7".
        return GeneralUtils.objectToString(valueBean.getType());
    }

    public JavaType typeFromId(DatabindContext databindContext, String s) {
        int beanType = GeneralUtils.string2Number(s).intValue();
        Class<?> classByType = getClassByType(beanType);
        return null == classByType ? null : SimpleType.construct(classByType);
    }

    //一个type需要一个具体的类型，不然会报错
    private Class<?> getClassByType(int beanType) {
        // Ids 2, 6, 7 and 8 have their own classes; any other number, such as 0 or 5, becomes
        // DimensionTargetSortBean, which stores the read type so it is written back unchanged.
        switch (beanType) {
            case 2:
                //这个是自定义排序
                return DimensionCustomSortBean.class;
            case 6:
                //这个是筛选器的地址排序（升序）
                return DimensionFilterASCSortBean.class;
            case 7:
                //这个是筛选器的地址排序（降序）
                return DimensionFilterDESCSortBean.class;
            case 8:
                //这个是筛选器的自定义排序
                return DimensionFilterCustomSortBean.class;
            default:
                return DimensionTargetSortBean.class;
        }
    }
}
