/*
 * Holds the state of one widget dimension or target: its source bean, field and dimension ids,
 * display texts, grouping, sorting, settings, and two separate filter lists. Callers fill it
 * through setters, and the add methods grow the filter lists on demand. Identity rests solely on
 * the dimension id, so equals and hashCode ignore every other field.
 */
package com.solberix.dashboard.api.widget;

import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.chart.DimensionSettingsBean;
import com.solberix.dashboard.api.bean.widget.field.WidgetBeanField;
import com.solberix.dashboard.api.widget.dimension.FineDimensionGroup;
import com.solberix.dashboard.api.widget.dimension.FineDimensionSort;
import com.solberix.dashboard.api.widget.filter.FineFilter;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;

public class AbstractDimensionAndTarget implements FineDimensionAndTarget<WidgetDimensionBean> {
    protected WidgetDimensionBean value;
    protected String fieldId;
    protected String dimensionId;
    protected List<FineFilter> filters;
    /**
     * Kept apart from filters: addDetailFilter and getDetailFilters use this list, while addFilter
     * and getFilters use the other one.
     */
    protected List<FineFilter> detailFilter;
    protected FineDimensionGroup group;
    protected boolean used;
    protected String text;
    protected String displayName;
    protected WidgetBeanField field;
    protected FineDimensionSort sort;
    /**
     * Set only through setType, which is not part of the interface; getType returns it.
     */
    private int type;
    private DimensionSettingsBean dimensionSettingsBean;
    /**
     * Starts true, so an instance counts as having authority until setAuthority is called with
     * false.
     */
    private boolean authority = true;

    @Override
    public String getFieldId() {
        return fieldId;
    }

    @Override
    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    @Override
    public String getId() {
        return dimensionId;
    }

    @Override
    public void setId(String dimensionId) {
        this.dimensionId = dimensionId;
    }

    @Override
    public List<FineFilter> getFilters() {
        return filters;
    }

    @Override
    public void setFilters(List<FineFilter> filters) {
        this.filters = filters;
    }

    @Override
    public List<FineFilter> getDetailFilters() {
        return detailFilter;
    }

    @Override
    public void setDetailFilters(List<FineFilter> filters) {
        this.detailFilter = filters;
    }

    @Override
    public boolean isUsed() {
        return used;
    }

    @Override
    public void setUsed(boolean used) {
        this.used = used;
    }

    /**
     * Creates the list on first use, so filters may be null until a filter is added or setFilters
     * is called; duplicates are appended without any check.
     */
    @Override
    public void addFilter(FineFilter filter) {
        if (filters == null) {
            filters = new ArrayList<>();
        }
        filters.add(filter);
    }

    @Override
    public void addDetailFilter(FineFilter filter) {
        if (detailFilter == null) {
            detailFilter = new ArrayList<>();
        }
        detailFilter.add(filter);
    }

    @Override
    public WidgetDimensionBean getValue() {
        return value;
    }

    @Override
    public void setValue(WidgetDimensionBean value) {
        this.value = value;
    }

    @Override
    public WidgetBeanField getWidgetBeanField() {
        return field;
    }

    @Override
    public void setWidgetBeanField(WidgetBeanField field) {
        this.field = field;
    }

    @Override
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public FineDimensionGroup getGroup() {
        return group;
    }

    @Override
    public void setGroup(FineDimensionGroup group) {
        this.group = group;
    }

    /**
     * Reads the count type straight from the bean, so value must be set first or this throws a
     * NullPointerException.
     */
    public int getToCountType() {
        return getValue().getToCountType();
    }

    @Override
    public FineDimensionSort getSort() {
        return sort;
    }

    @Override
    public void setSort(FineDimensionSort sort) {
        this.sort = sort;
    }

    @Override
    public DimensionSettingsBean getDimensionSettingsBean() {
        return dimensionSettingsBean;
    }

    public void setDimensionSettingsBean(DimensionSettingsBean dimensionSettingsBean) {
        this.dimensionSettingsBean = dimensionSettingsBean;
    }

    @Override
    public boolean isAuthority() {
        return authority;
    }

    /**
     * The argument is stored directly as the authority flag that isAuthority returns.
     */
    @Override
    public void setAuthority(boolean noAuth) {
        this.authority = noAuth;
    }

    /**
     * Equality uses only the dimension id set by setId, so objects with the same id but different
     * filters, sort or value collapse to one entry in a set or map; hashCode hashes the same id to
     * keep the contract.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof AbstractDimensionAndTarget && AssistUtils.equals(dimensionId, ((AbstractDimensionAndTarget) o).dimensionId);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(dimensionId);
    }
}
