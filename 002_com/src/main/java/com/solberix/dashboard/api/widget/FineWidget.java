/*
 * Defines what every widget exposes to query building: identity and name, dimension and target
 * lists, filters, filter dimensions and targets, row and column expanders, and a table name.
 * Processing is dispatched through accept, where the implementations shown call visitor.visit with
 * themselves.
 */
package com.solberix.dashboard.api.widget;

import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.widget.dimension.FineDimension;
import com.solberix.dashboard.api.widget.expander.FineExpander;
import com.solberix.dashboard.api.widget.filter.FineFilter;
import com.solberix.dashboard.api.widget.targets.FineTarget;

import java.util.List;

public interface FineWidget {

    String getWidgetName();

    String getWidgetId();

    /**
     * 获取维度
     */
    List<FineDimension> getDimensionList();

    /**
     * 获取指标
     */
    List<FineTarget> getTargetList();

    List<FineFilter> getFilters();

    /**
     * 设置filters
     */
    List<FineFilter> setFilters(List<FineFilter> filters);

    /**
     * 设置所展示的名字
     */
    void setWidgetName(String widgetName);

    /**
     * 获取组件类型
     */
    int getType();

    /**
     * 解析组件
     */
    <T> T accept(FineWidgetVisitor<T> visitor) throws FineEngineException;

    /**
     * Both filter lookups declare Exception, so callers must handle checked failures.
     */
    List<FineDimension> getFilterDimension() throws Exception;

    List<FineTarget> getFilterTarget() throws Exception;

    List<FineExpander> getRowExpand();

    List<FineExpander> getColExpand();

    String getTableName();
}
