/*
 * Gathers the fields of a date dimension through chained setters and copies them into a new
 * DateDimension in build, with no checks and no defaults beyond the two empty filter lists. The
 * copy constructor seeds each field from a clone of an existing dimension.
 */
package com.solberix.base.api.widget.builder;

import com.solberix.base.api.widget.dimension.DateDimension;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.group.DateWidgetGroup;
import com.solberix.base.api.widget.sort.DimensionAndTargetSort;

import java.util.ArrayList;
import java.util.List;

public class DateDimensionBuilder {

    private String id;

    private DimensionAndTargetSort sort;

    private boolean used;

    /**
     * Both filter lists start empty, but their setters may replace them with null, which build
     * passes on unchanged.
     */
    private List<Filter> baseFilters = new ArrayList<Filter>();

    private List<Filter> treeFilters = new ArrayList<Filter>();

    private String fieldId;

    private DateWidgetGroup group;

    private boolean showMissTime;

    private String tableId;

    public DateDimensionBuilder() {
    }

    /**
     * Reads every value from the clone rather than from dateDimension itself, so the builder holds
     * what the clone's getters return.
     */
    public DateDimensionBuilder(DateDimension dateDimension) {
        DateDimension copy = dateDimension.clone();
        this.setFieldId(copy.getFieldId());
        this.setBaseFilters(copy.getBaseFilters());
        this.setId(copy.getId());
        this.setSort(copy.getSort());
        this.setTreeFilters(copy.getTreeFilters());
        this.setUsed(copy.isUsed());
        this.setShowMissTime(copy.isShowMissTime());
        this.setGroup(copy.getGroup());
        this.setTableId(copy.getTableId());
    }

    public DateDimensionBuilder setTableId(String tableId) {
        this.tableId = tableId;
        return this;
    }

    public DateDimensionBuilder setId(String id) {
        this.id = id;
        return this;
    }


    public DateDimensionBuilder setSort(DimensionAndTargetSort sort) {
        this.sort = sort;
        return this;
    }

    public DateDimensionBuilder setUsed(boolean used) {
        this.used = used;
        return this;
    }

    public DateDimensionBuilder setBaseFilters(List<Filter> baseFilters) {
        this.baseFilters = baseFilters;
        return this;
    }

    public DateDimensionBuilder setTreeFilters(List<Filter> treeFilters) {
        this.treeFilters = treeFilters;
        return this;
    }

    public DateDimensionBuilder setFieldId(String fieldId) {
        this.fieldId = fieldId;
        return this;
    }

    /**
     * Wraps a bare group type in a fresh DateWidgetGroup, replacing any group set before; the
     * overload below stores a whole group as given.
     */
    public DateDimensionBuilder setGroup(DateWidgetGroup.Type group) {
        this.group = new DateWidgetGroup().setType(group);
        return this;
    }

    public DateDimensionBuilder setGroup(DateWidgetGroup group) {
        this.group = group;
        return this;
    }

    public DateDimensionBuilder setShowMissTime(boolean showMissTime) {
        this.showMissTime = showMissTime;
        return this;
    }


    /**
     * Unlike the widget builders, it does not fill in a missing tableId, so the dimension gets
     * exactly the tableId set here, or null if none was set. Lists are passed on by reference, so
     * repeated builds share them.
     */
    public DateDimension build() {
        DateDimension dateDimension = new DateDimension();
        dateDimension.setFieldId(fieldId);
        dateDimension.setBaseFilters(baseFilters);
        dateDimension.setId(id);
        dateDimension.setSort(sort);
        dateDimension.setTreeFilters(treeFilters);
        dateDimension.setUsed(used);
        dateDimension.setShowMissTime(showMissTime);
        dateDimension.setGroup(group);
        dateDimension.setTableId(tableId);
        return dateDimension;
    }
}
