/*
 * Fluent builder that assembles a FormulaDimension. Fields start with defaults, each setter
 * overwrites one of them and returns the builder for chaining, and build copies every field into a
 * new FormulaDimension. The copy constructor seeds the builder from a clone of an existing
 * dimension, so one can be edited and rebuilt.
 */
package com.solberix.base.api.widget.builder;

import com.solberix.base.api.widget.dimension.FormulaDimension;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.group.EmptyWidgetGroup;
import com.solberix.base.api.widget.group.WidgetGroup;
import com.solberix.base.api.widget.sort.DimensionAndTargetSort;

import java.util.ArrayList;
import java.util.List;

public class FormulaDimensionBuilder {

    /**
     * Starts as an EmptyWidgetGroup, so a dimension built without calling setGroup still receives
     * a group object.
     */
    private WidgetGroup group = new EmptyWidgetGroup();

    /**
     * The filter lists start empty rather than null; a setter can still replace them with null.
     */
    private List<Filter> baseFilters = new ArrayList<>();

    private String id;


    private DimensionAndTargetSort sort;

    private List<Filter> treeFilters = new ArrayList<>();

    private boolean used;

    private String tableId;
    private List<String> baseTargetIds;
    private String formula;

    public FormulaDimensionBuilder() {
    }

    public FormulaDimensionBuilder setTableId(String id) {
        this.tableId = id;
        return this;
    }

    public FormulaDimensionBuilder setBaseTargetIds(List<String> baseTargetIds) {
        this.baseTargetIds = baseTargetIds;
        return this;
    }

    /**
     * Clones origin first and reads every property from the clone, so the builder takes the
     * clone's values; a null origin throws NullPointerException at the clone call.
     */
    public FormulaDimensionBuilder(FormulaDimension origin) {
        FormulaDimension newDIm = origin.clone();
        setGroup(newDIm.getGroup());
        setBaseFilters(newDIm.getBaseFilters());
        setId(newDIm.getId());
        setSort(newDIm.getSort());
        setTreeFilters(newDIm.getTreeFilters());
        setUsed(newDIm.isUsed());

        setTableId(newDIm.getTableId());
        setBaseTargetIds(newDIm.getBaseTargetIds());
        setFormula(newDIm.getFormula());
    }

    public String getFormula() {
        return formula;
    }

    public FormulaDimensionBuilder setFormula(String formula) {
        this.formula = formula;
        return this;
    }

    public FormulaDimensionBuilder setId(String id) {
        this.id = id;
        return this;
    }

    public FormulaDimensionBuilder setSort(DimensionAndTargetSort sort) {
        this.sort = sort;
        return this;
    }

    public boolean isUsed() {
        return used;
    }

    public FormulaDimensionBuilder setUsed(boolean used) {
        this.used = used;
        return this;
    }


    public FormulaDimensionBuilder setBaseFilters(List<Filter> baseFilters) {
        this.baseFilters = baseFilters;
        return this;
    }

    public FormulaDimensionBuilder setTreeFilters(List<Filter> treeFilters) {
        this.treeFilters = treeFilters;
        return this;
    }

    public FormulaDimensionBuilder setGroup(WidgetGroup group) {
        this.group = group;
        return this;
    }


    /**
     * Each call creates a new FormulaDimension from the builder's current field values, so the
     * builder can be changed and built again.
     */
    public FormulaDimension build() {
        FormulaDimension dimension = new FormulaDimension();
        dimension.setGroup(group);
        dimension.setBaseFilters(baseFilters);
        dimension.setId(id);
        dimension.setSort(sort);
        dimension.setTableId(tableId);
        dimension.setTreeFilters(treeFilters);
        dimension.setUsed(used);

        dimension.setBaseTargetIds(baseTargetIds);
        dimension.setTableId(tableId);
        dimension.setFormula(formula);

        return dimension;
    }
}
