/*
 * Assembles a CalculateTarget from values set one at a time through fluent setters, each of which
 * returns the builder so calls can chain. A builder starts either from defaults or from an
 * existing target, and build transfers every field onto a new CalculateTarget. Setter order does
 * not matter, since each setter only assigns a field and build reads them all at the end.
 */
package com.solberix.base.api.widget.builder;

import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.sort.DimensionAndTargetSort;
import com.solberix.base.api.widget.targets.CalculateTarget;
import com.solberix.base.api.widget.targets.table.function.WidgetTableCalFunction;
import com.solberix.base.api.widget.targets.type.WidgetMetricType;
import com.solberix.base.api.widget.targets.type.WidgetSummaryType;

import java.util.ArrayList;
import java.util.List;

/**
 * 计算目标的构建器
 */
public class CalculateTargetBuilder {
    private DimensionAndTargetSort sort;
    /**
     * These defaults apply when no summary or metric type is set: NONE_SUMMARY and AUTO.
     */
    private WidgetSummaryType summaryType = WidgetSummaryType.NONE_SUMMARY;
    private WidgetMetricType metricType = WidgetMetricType.AUTO;
    private boolean used;
    /**
     * Both filter lists start empty rather than null; a setter given null replaces them, and build
     * passes that null on.
     */
    private List<Filter> baseFilters = new ArrayList<>();
    private List<Filter> treeFilters = new ArrayList<>();
    private String baseTargetId;
    private String tableId;
    private String id;
    private WidgetTableCalFunction function;
    private boolean second;

    public CalculateTargetBuilder() {
    }

    /**
     * Reads every value from calculateTarget.clone() rather than from the argument, so the builder
     * works on the clone's values; a null argument throws NullPointerException at the clone call.
     */
    public CalculateTargetBuilder(CalculateTarget calculateTarget) {
        CalculateTarget clonedCalculateTarget = calculateTarget.clone();
        this.setBaseFilters(clonedCalculateTarget.getBaseFilters());
        this.setId(clonedCalculateTarget.getId());
        this.setSort(clonedCalculateTarget.getSort());
        this.setTableId(clonedCalculateTarget.getTableId());
        this.setTreeFilters(clonedCalculateTarget.getTreeFilters());
        this.setUsed(clonedCalculateTarget.isUsed());
        this.setSummaryType(clonedCalculateTarget.getSummaryType());
        this.setMetricType(clonedCalculateTarget.getMetricType());
        this.setBaseTargetIds(clonedCalculateTarget.getBaseTargetId());
        this.setSecond(clonedCalculateTarget.isSecond());
        this.setFunction(clonedCalculateTarget.getFunction());
    }

    public CalculateTargetBuilder setId(String id) {
        this.id = id;
        return this;
    }

    public CalculateTargetBuilder setTableId(String tableId) {
        this.tableId = tableId;
        return this;
    }

    public CalculateTargetBuilder setSort(DimensionAndTargetSort sort) {
        this.sort = sort;
        return this;
    }

    public CalculateTargetBuilder setSummaryType(WidgetSummaryType summaryType) {
        this.summaryType = summaryType;
        return this;
    }

    public CalculateTargetBuilder setMetricType(WidgetMetricType metricType) {
        this.metricType = metricType;
        return this;
    }

    public CalculateTargetBuilder setUsed(boolean used) {
        this.used = used;
        return this;
    }

    public CalculateTargetBuilder setBaseFilters(List<Filter> baseFilters) {
        this.baseFilters = baseFilters;
        return this;
    }

    public CalculateTargetBuilder setTreeFilters(List<Filter> treeFilters) {
        this.treeFilters = treeFilters;
        return this;
    }

    /**
     * Sets baseTargetId, which build passes to setBaseTargetId and the copy constructor fills from
     * getBaseTargetId.
     */
    public CalculateTargetBuilder setBaseTargetIds(String baseTargetId) {
        this.baseTargetId = baseTargetId;
        return this;
    }

    public CalculateTargetBuilder setSecond(boolean second) {
        this.second = second;
        return this;
    }

    public CalculateTargetBuilder setFunction(WidgetTableCalFunction function) {
        this.function = function;
        return this;
    }

    /**
     * Each call makes a new CalculateTarget from the current fields, so one builder can produce
     * several targets; the filter lists are handed over as the builder's own references.
     */
    public CalculateTarget build() {
        CalculateTarget calculateTarget = new CalculateTarget();
        calculateTarget.setBaseFilters(baseFilters);
        calculateTarget.setId(id);
        calculateTarget.setSort(sort);
        calculateTarget.setTreeFilters(treeFilters);
        calculateTarget.setUsed(used);
        calculateTarget.setSummaryType(summaryType);
        calculateTarget.setMetricType(metricType);
        calculateTarget.setBaseTargetId(baseTargetId);
        calculateTarget.setSecond(second);
        calculateTarget.setFunction(function);
        calculateTarget.setTableId(tableId);
        return calculateTarget;
    }
}
