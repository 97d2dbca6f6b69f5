/*
 * Describes the contract for one dimension or target in a widget: ids, a generic value bean,
 * separate ordinary and detail filter lists, grouping, sorting, display text, settings and an
 * authority flag. AbstractDimensionAndTarget implements it with WidgetDimensionBean as the value
 * type.
 */
package com.solberix.dashboard.api.widget;

import com.solberix.dashboard.api.bean.widget.dimension.chart.DimensionSettingsBean;
import com.solberix.dashboard.api.bean.widget.field.WidgetBeanField;
import com.solberix.dashboard.api.widget.dimension.FineDimensionGroup;
import com.solberix.dashboard.api.widget.dimension.FineDimensionSort;
import com.solberix.dashboard.api.widget.filter.FineFilter;

import java.util.List;

public interface FineDimensionAndTarget<T> {
    /**
     * 获取字段id
     */
    String getFieldId();

    void setFieldId(String fieldId);

    /**
     * 获取维度、指标的id
     */
    String getId();

    void setId(String id);

    T getValue();

    void setValue(T value);

    /**
     * 添加过滤条件
     */
    void addFilter(FineFilter filter);

    /**
     * In AbstractDimensionAndTarget, detail filters are kept in a separate list from the one
     * addFilter fills.
     */
    void addDetailFilter(FineFilter filter);

    /**
     * 获取过滤条件组
     */
    List<FineFilter> getFilters();

    void setFilters(List<FineFilter> filters);

    List<FineFilter> getDetailFilters();

    void setDetailFilters(List<FineFilter> filters);

    boolean isUsed();

    void setUsed(boolean used);

    /**
     * 获取自定义组别
     */
    FineDimensionGroup getGroup();

    void setGroup(FineDimensionGroup group);

    String getText();

    void setText(String text);

    /**
     * 获取名称，考虑上组别等
     */
    String getDisplayName();

    void setDisplayName(String displayName);

    /**
     * 获取字段信息
     */
    WidgetBeanField getWidgetBeanField();

    void setWidgetBeanField(WidgetBeanField field);

    /**
     * Read-only here: no setter is declared, so implementations choose how the type is set.
     */
    int getType();

    FineDimensionSort getSort();

    void setSort(FineDimensionSort sort);

    DimensionSettingsBean getDimensionSettingsBean();

    boolean isAuthority();

    void setAuthority(boolean noAuth);
}
