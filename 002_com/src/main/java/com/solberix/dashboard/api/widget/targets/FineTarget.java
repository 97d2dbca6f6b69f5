/*
 * Declares the settings of a measure or formula column in a widget, on top of the shared
 * dimension-and-target contract typed on WidgetDimensionBean: target type, calculation, metric,
 * filter-handling flags and data-bar settings.
 */
package com.solberix.dashboard.api.widget.targets;

import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetTargetCalculationType;
import com.solberix.dashboard.api.widget.FineDimensionAndTarget;
import com.solberix.dashboard.api.widget.targets.bar.DataBarInfo;

/**
 * 指标、公式列
 *
 */
public interface FineTarget extends FineDimensionAndTarget<WidgetDimensionBean> {
    /**
     * 0普通指标；1：同比指标；2：环比指标    这里的同比和环比都是时间差列的指标
     *
     * @param type
     */
    void setTargetType(int type);

    int getTargetType();

    /**
     * 计算方式设置
     *
     * @return
     */
    WidgetTargetCalculationType getCalculation();

    void setCalculation(WidgetTargetCalculationType type);

    int getMetric();

    /**
     * 是否自动分析
     *
     * @return
     */
    boolean isAutoMetric();

    /**
     * 依赖的列
     *
     * @return
     */
    String getCounterDep();

    /**
     * 计算公式列的时候，不需要重复计算，把本身的过滤条件去掉为true，默认为false
     *
     * @return
     */
    boolean isRepeatCal();

    void setRepeatCal(boolean isRepeat);

    /**
     * 用来判断是否去除本身过滤条件
     *
     * @return
     */
    boolean isUseBaseFilter();

    void setUseBaseFilter(boolean isUseBase);

    void setMetric(int metric);

    /**
     * The min and max inside are DataBarValue objects, each either a fixed number
     * (CustomDataBarValue) or a reference to another target by id (TargetDataBarValue).
     */
    DataBarInfo getDataBarInfo();

    void setDataBarInfo(DataBarInfo dataBarInfo);
}
