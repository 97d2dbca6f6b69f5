/*
 * Static readers over a dimension. getShownName turns any failure of getText into a
 * RuntimeEngineException that names the dimension id. getDateGroupType reads the type from a type
 * group and falls back to Constants.Null.INT for any other group.
 */
package com.solberix.dashboard.impl.widget.parser.field.helper;

import com.solberix.constant.Constants;
import com.solberix.dashboard.api.bean.widget.dimension.group.TypeGroupBean;
import com.solberix.dashboard.api.widget.dimension.FineDimension;
import com.solberix.dashboard.api.widget.dimension.FineDimensionGroup;
import com.solberix.dashboard.api.widget.dimension.group.DimensionTypeGroup;
import com.solberix.exception.RuntimeEngineException;

public class FineDimensionHelper {

    public static int getDimensionType(FineDimension fineDimension) {
        return fineDimension.getType();
    }

    public static String getDId(FineDimension fineDimension) {
        return fineDimension.getId();
    }

    /**
     * 获取别名（显示字段），若获取失败将抛出异常
     */
    public static String getShownName(FineDimension fineDimension) {
        // Any exception from getText is replaced by one carrying only the dimension id.
        try {
            return fineDimension.getText();
        } catch (Exception e) {
            throw new RuntimeEngineException("unable to get shown name for dimension: " + fineDimension.getId());
        }
    }

    public static FineDimensionGroup getGroup(FineDimension fineDimension) {
        return fineDimension.getGroup();
    }

    /**
     * 这个字段是否被使用
     */
    public static boolean isUsed(FineDimension fineDimension) {
        return fineDimension.isUsed();
    }

    /**
     * A null group fails the instanceof check, so it also gets the default value.
     */
    public static int getDateGroupType(FineDimensionGroup group) {
        if (group instanceof DimensionTypeGroup) {
            TypeGroupBean typeGroupBean = ((DimensionTypeGroup) group).getValue();
            return typeGroupBean.getType();
        } else {
            // 非类型分组时的默认分组类型
            return Constants.Null.INT;
        }
    }
}
