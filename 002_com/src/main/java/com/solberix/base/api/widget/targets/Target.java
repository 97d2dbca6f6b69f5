package com.solberix.base.api.widget.targets;

import com.solberix.base.api.widget.field.Field;
import com.solberix.base.api.widget.targets.type.WidgetMetricType;
import com.solberix.base.api.widget.targets.type.WidgetSummaryType;

/**
 * 指标
 */
public interface Target extends Field {
    /**
     * 得到指标类型
     *
     * @return 指标类型
     * @see TargetType
     */
    int getTargetType();

    /**
     * 得到汇总方式
     *
     * @return 汇总方式
     */
    WidgetSummaryType getSummaryType();

    /**
     * 设置汇总方式
     *
     * @param summaryType 汇总方式
     * @return this
     */
    Target setSummaryType(WidgetSummaryType summaryType);


    /**
     * 得到度量
     *
     * @return 度量
     */
    WidgetMetricType getMetricType();

    /**
     * 克隆
     *
     * @return 克隆指标
     */
    Target clone();

    /**
     * 指标计算visitor
     *
     * @param visitor 指标计算visitor
     * @param <T>     指标visitor返回值类型
     * @return 经过visitor visit之后的指标
     */
    <T> T accept(TargetVisitor<T> visitor);
}
