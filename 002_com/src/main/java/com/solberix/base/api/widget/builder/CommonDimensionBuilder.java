/*
 * Assembles a CommonDimension from fluent setters that each return the builder. It can start empty
 * or from an existing dimension, and build transfers all eight fields onto a new CommonDimension.
 */
package com.solberix.base.api.widget.builder;

import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.base.api.widget.dimension.CommonDimension;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.group.CustomWidgetGroup;
import com.solberix.base.api.widget.sort.DimensionAndTargetSort;

import java.util.ArrayList;
import java.util.List;

/**
 * 常规维度的构建器
 */
public class CommonDimensionBuilder {
    private DimensionAndTargetSort sort;
    private boolean used;
    /**
     * Filter lists start as empty lists, not null; passing null to a setter overrides that, and
     * the null reaches build unchanged.
     */
    private List<Filter> baseFilters = new ArrayList<>();
    private List<Filter> treeFilters = new ArrayList<>();
    private String fieldId;
    private String tableId;
    private String id;
    /**
     * Group applied to the dimension, set either directly or through the CustomGroupColumn
     * overload.
     */
    private CustomWidgetGroup group;

    public CommonDimensionBuilder() {
    }

    /**
     * Takes each value from commonDimension.clone() rather than from the argument; a null argument
     * fails with NullPointerException at the clone call.
     */
    public CommonDimensionBuilder(CommonDimension commonDimension) {
        CommonDimension commonDimensionClone = commonDimension.clone();
        this.setFieldId(commonDimensionClone.getFieldId());
        this.setGroup(commonDimensionClone.getGroup());
        this.setBaseFilters(commonDimensionClone.getBaseFilters());
        this.setId(commonDimensionClone.getId());
        this.setSort(commonDimensionClone.getSort());
        this.setTableId(commonDimensionClone.getTableId());
        this.setTreeFilters(commonDimensionClone.getTreeFilters());
        this.setUsed(commonDimensionClone.isUsed());
    }

    public CommonDimensionBuilder setId(String id) {
        this.id = id;
        return this;
    }

    public CommonDimensionBuilder setSort(DimensionAndTargetSort sort) {
        this.sort = sort;
        return this;
    }

    public CommonDimensionBuilder setUsed(boolean used) {
        this.used = used;
        return this;
    }

    public CommonDimensionBuilder setBaseFilters(List<Filter> baseFilters) {
        this.baseFilters = baseFilters;
        return this;
    }

    public CommonDimensionBuilder setTreeFilters(List<Filter> treeFilters) {
        this.treeFilters = treeFilters;
        return this;
    }

    public CommonDimensionBuilder setTableId(String tableId) {
        this.tableId = tableId;
        return this;
    }

    public CommonDimensionBuilder setFieldId(String fieldId) {
        this.fieldId = fieldId;
        return this;
    }

    /**
     * Wraps a CustomGroupColumn in a new CustomWidgetGroup, so both setGroup overloads leave the
     * field holding a CustomWidgetGroup; which overload runs depends on the argument's static
     * type.
     */
    public CommonDimensionBuilder setGroup(CustomGroupColumn group) {
        this.group = new CustomWidgetGroup(group);
        return this;
    }

    public CommonDimensionBuilder setGroup(CustomWidgetGroup group) {
        this.group = group;
        return this;
    }

    /**
     * Builds a fresh dimension on each call from the current field values, so the builder can be
     * reused after a few setters are changed.
     */
    public CommonDimension build() {
        CommonDimension directDimension = new CommonDimension();
        directDimension.setFieldId(fieldId);
        directDimension.setGroup(group);
        directDimension.setTableId(tableId);
        directDimension.setBaseFilters(baseFilters);
        directDimension.setId(id);
        directDimension.setSort(sort);
        directDimension.setTreeFilters(treeFilters);
        directDimension.setUsed(used);
        return directDimension;
    }
}
