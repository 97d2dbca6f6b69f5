/*
 * Holds the state shared by every kind of target: ids, type code, sort, summary and metric
 * settings, a used flag and two filter lists. Each setter returns this, so a subclass clone can
 * chain them. The protected clone helper copies all ten fields onto a fresh subclass instance,
 * which then adds its own fields. Equality and hashing cover the same ten fields, so subclasses
 * combine their extra fields with super.equals and super.hashCode.
 */
package com.solberix.base.api.widget.targets;

import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.sort.DimensionAndTargetSort;
import com.solberix.base.api.widget.targets.type.WidgetMetricType;
import com.solberix.base.api.widget.targets.type.WidgetSummaryType;
import com.solberix.base.impl.utils.CloneHelper;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 指标
 */

public abstract class AbstractTarget implements Target {

    /**
     * 指标ID
     */
    private String id;
    /**
     * 指标类型
     * @see TargetType
     */
    private int targetType;
    /**
     * 排序方式
     */
    private DimensionAndTargetSort sort;
    /**
     * 汇总方式
     */
    private WidgetSummaryType summaryType = WidgetSummaryType.NONE_SUMMARY;
    /**
     * 度量
     */
    private WidgetMetricType metricType = WidgetMetricType.AUTO;
    /**
     * 是否使用
     */
    private boolean used;
    /**
     * 基础筛选器
     */
    private List<Filter> baseFilters = new ArrayList<Filter>();
    /**
     * 树级筛选器
     */
    private List<Filter> treeFilters = new ArrayList<Filter>();
    /**
     * Ids of the source field and table; both are copied by clone and take part in equals and
     * hashCode.
     */
    private String fieldId;
    private String tableId;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public AbstractTarget setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public AbstractTarget setTableId(String tableId) {
        this.tableId = tableId;
        return this;
    }

    @Override
    public String getTableId() {
        return tableId;
    }

    @Override
    public String getFieldId() {
        return fieldId;
    }

    public AbstractTarget setFieldId(String fieldId) {
        this.fieldId = fieldId;
        return this;
    }

    @Override
    public int getTargetType() {
        return targetType;
    }

    /**
     * Overwrites the type code that each subclass constructor sets; clone relies on this to carry
     * the source's code onto the new instance.
     */
    public AbstractTarget setTargetType(int targetType) {
        this.targetType = targetType;
        return this;
    }

    @Override
    public DimensionAndTargetSort getSort() {
        return sort;
    }

    @Override
    public AbstractTarget setSort(DimensionAndTargetSort sort) {
        this.sort = sort;
        return this;
    }

    @Override
    public WidgetSummaryType getSummaryType() {
        return summaryType;
    }

    @Override
    public AbstractTarget setSummaryType(WidgetSummaryType summaryType) {
        this.summaryType = summaryType;
        return this;
    }

    @Override
    public WidgetMetricType getMetricType() {
        return metricType;
    }

    public AbstractTarget setMetricType(WidgetMetricType metricType) {
        this.metricType = metricType;
        return this;
    }

    @Override
    public boolean isUsed() {
        return used;
    }

    @Override
    public AbstractTarget setUsed(boolean used) {
        this.used = used;
        return this;
    }

    @Override
    public List<Filter> getBaseFilters() {
        // Returns the list itself, not a copy, so a caller that adds to it changes this target. It
        // starts empty, not null, until setBaseFilters stores a caller's list as is.
        return baseFilters;
    }

    @Override
    public AbstractTarget setBaseFilters(List<Filter> baseFilters) {
        this.baseFilters = baseFilters;
        return this;
    }

    @Override
    public List<Filter> getTreeFilters() {
        return treeFilters;
    }

    @Override
    public AbstractTarget setTreeFilters(List<Filter> treeFilters) {
        this.treeFilters = treeFilters;
        return this;
    }

    @Override
    public abstract AbstractTarget clone();

    /**
     * Copies all ten shared fields from this target onto the given one and returns it with its own
     * type, so a subclass clone can keep chaining its own setters. The two filter lists go through
     * CloneHelper.cloneWidgetObjects and the sort through CloneHelper.cloneObject, while ids, type
     * code, flags and enum values are assigned directly. Because these setters run after the
     * target's constructor, the copy takes this target's type code and summary type in place of
     * any default that constructor set.
     */
    protected <T extends AbstractTarget> T clone(T target) {
        target.setSummaryType(this.summaryType)
                .setMetricType(this.metricType)
                .setBaseFilters(CloneHelper.cloneWidgetObjects(this.baseFilters))
                .setSort(CloneHelper.cloneObject(this.sort))
                .setTargetType(this.targetType)
                .setTableId(this.tableId)
                .setFieldId(this.fieldId)
                .setUsed(this.used)
                .setId(this.id)
                .setTreeFilters(CloneHelper.cloneWidgetObjects(this.treeFilters));
        return target;
    }

    @Override
    public boolean equals(Object o) {
        // Compares the same ten fields that hashCode uses, so equal targets hash alike; subclasses
        // add their own fields by calling this through super.equals.
        return o instanceof AbstractTarget &&
                AssistUtils.equals(this.targetType, ((AbstractTarget) o).targetType) &&
                AssistUtils.equals(this.used, ((AbstractTarget) o).used) &&
                AssistUtils.equals(this.id, ((AbstractTarget) o).id) &&
                AssistUtils.equals(this.sort, ((AbstractTarget) o).sort) &&
                AssistUtils.equals(this.summaryType, ((AbstractTarget) o).summaryType) &&
                AssistUtils.equals(this.tableId, ((AbstractTarget) o).tableId) &&
                AssistUtils.equals(this.metricType, ((AbstractTarget) o).metricType) &&
                AssistUtils.equals(this.baseFilters, ((AbstractTarget) o).baseFilters) &&
                AssistUtils.equals(this.treeFilters, ((AbstractTarget) o).treeFilters) &&
                AssistUtils.equals(this.fieldId, ((AbstractTarget) o).fieldId);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(id, targetType, sort, summaryType, tableId, metricType, used,
                baseFilters, treeFilters, fieldId);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

}
