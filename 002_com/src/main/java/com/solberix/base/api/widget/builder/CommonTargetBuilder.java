/*
 * Assembles a CommonTarget through chained setters that each return the builder, starting either
 * from defaults or from an existing target. build creates a new CommonTarget and sets field id,
 * filters, id, sort, used flag, summary and metric types, and table id on it.
 */
package com.solberix.base.api.widget.builder;

import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.sort.DimensionAndTargetSort;
import com.solberix.base.api.widget.targets.CommonTarget;
import com.solberix.base.api.widget.targets.type.WidgetMetricType;
import com.solberix.base.api.widget.targets.type.WidgetSummaryType;

import java.util.ArrayList;
import java.util.List;

/**
 * 常规指标的构建器
 */
public class CommonTargetBuilder {
    private int targetType;
    private DimensionAndTargetSort sort;
    /**
     * Without a setter call, the target gets NONE_SUMMARY and AUTO.
     */
    private WidgetSummaryType summaryType = WidgetSummaryType.NONE_SUMMARY;
    private WidgetMetricType metricType = WidgetMetricType.AUTO;
    private boolean used;
    /**
     * Filter lists default to empty ArrayLists; a null passed in replaces them and goes to build
     * as null.
     */
    private List<Filter> baseFilters = new ArrayList<>();
    private List<Filter> treeFilters = new ArrayList<>();
    private String fieldId;
    private String tableId;
    private String id;

    public CommonTargetBuilder() {
    }

    /**
     * Copies from commonTarget.clone() instead of the argument, taking field id, filters, id,
     * sort, used flag, summary and metric types, and table id; a null argument throws
     * NullPointerException at the clone call.
     */
    public CommonTargetBuilder(CommonTarget commonTarget) {
        CommonTarget commonDirectTargetClone = commonTarget.clone();
        this.setFieldId(commonDirectTargetClone.getFieldId());
        this.setBaseFilters(commonDirectTargetClone.getBaseFilters());
        this.setId(commonDirectTargetClone.getId());
        this.setSort(commonDirectTargetClone.getSort());
        this.setTreeFilters(commonDirectTargetClone.getTreeFilters());
        this.setUsed(commonDirectTargetClone.isUsed());
        this.setSummaryType(commonDirectTargetClone.getSummaryType());
        this.setMetricType(commonDirectTargetClone.getMetricType());
        this.setTableId(commonDirectTargetClone.getTableId());
    }

    public CommonTargetBuilder setTableId(String tableId) {
        this.tableId = tableId;
        return this;
    }

    public CommonTargetBuilder setId(String id) {
        this.id = id;
        return this;
    }

    public CommonTargetBuilder setTargetType(int targetType) {
        this.targetType = targetType;
        return this;
    }

    public CommonTargetBuilder setSort(DimensionAndTargetSort sort) {
        this.sort = sort;
        return this;
    }

    public CommonTargetBuilder setSummaryType(WidgetSummaryType summaryType) {
        this.summaryType = summaryType;
        return this;
    }

    public CommonTargetBuilder setMetricType(WidgetMetricType metricType) {
        this.metricType = metricType;
        return this;
    }

    public CommonTargetBuilder setUsed(boolean used) {
        this.used = used;
        return this;
    }

    public CommonTargetBuilder setBaseFilters(List<Filter> baseFilters) {
        this.baseFilters = baseFilters;
        return this;
    }

    public CommonTargetBuilder setTreeFilters(List<Filter> directTreeFilters) {
        this.treeFilters = directTreeFilters;
        return this;
    }

    public CommonTargetBuilder setFieldId(String fieldId) {
        this.fieldId = fieldId;
        return this;
    }

    /**
     * Every call yields a new CommonTarget from the current fields, so one builder can build
     * several targets, each given the builder's own filter list references.
     */
    public CommonTarget build() {
        CommonTarget commonDirectTarget = new CommonTarget();
        commonDirectTarget.setFieldId(fieldId);
        commonDirectTarget.setBaseFilters(baseFilters);
        commonDirectTarget.setId(id);
        commonDirectTarget.setSort(sort);
        commonDirectTarget.setTreeFilters(treeFilters);
        commonDirectTarget.setUsed(used);
        commonDirectTarget.setSummaryType(summaryType);
        commonDirectTarget.setMetricType(metricType);
        commonDirectTarget.setTableId(tableId);
        return commonDirectTarget;
    }
}
