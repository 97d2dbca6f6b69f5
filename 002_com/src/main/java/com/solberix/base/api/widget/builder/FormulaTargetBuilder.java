/*
 * Fluent builder that assembles a FormulaTarget. Fields start with defaults, and each setter
 * overwrites one and returns the builder for chaining. The copy constructor seeds the builder from
 * a clone of an existing target. build then copies the fields into a new FormulaTarget, so a
 * target can be loaded, changed through setters and rebuilt.
 */
package com.solberix.base.api.widget.builder;

import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.sort.DimensionAndTargetSort;
import com.solberix.base.api.widget.targets.FormulaTarget;
import com.solberix.base.api.widget.targets.type.WidgetMetricType;
import com.solberix.base.api.widget.targets.type.WidgetSummaryType;

import java.util.ArrayList;
import java.util.List;

public class FormulaTargetBuilder {

    /**
     * The filter lists start empty rather than null; a setter can still replace them with null.
     */
    private List<Filter> baseFilters = new ArrayList<>();

    private String id;

    private int targetType;

    private DimensionAndTargetSort sort;

    /**
     * Defaults to NONE_SUMMARY, so a target built without setSummaryType carries that summary
     * type.
     */
    private WidgetSummaryType summaryType = WidgetSummaryType.NONE_SUMMARY;

    /**
     * Defaults to AUTO, so a target built without setMetricType carries that metric type.
     */
    private WidgetMetricType metricType = WidgetMetricType.AUTO;

    private List<Filter> treeFilters = new ArrayList<>();

    /**
     * Primitive flags default to false, so aggregate, second and used are false unless set.
     */
    private boolean used;



    private String tableId;
    private List<String> baseTargetIds;
    private String formula;
    private boolean aggregate;
    private boolean second;

    public FormulaTargetBuilder() {
    }

    public FormulaTargetBuilder setTableId(String id) {
        this.tableId = id;
        return this;
    }

    /**
     * Clones origin first and takes each property from the clone, so the builder starts from the
     * clone's values; a null origin throws NullPointerException at the clone call.
     */
    public FormulaTargetBuilder(FormulaTarget origin) {
        FormulaTarget newDIm = origin.clone();
        setBaseFilters(newDIm.getBaseFilters());
        setId(newDIm.getId());
        setSort(newDIm.getSort());
        setTreeFilters(newDIm.getTreeFilters());
        setUsed(newDIm.isUsed());
        setSummaryType(newDIm.getSummaryType());
        setMetricType(newDIm.getMetricType());

        setAggregate(newDIm.isAggregate());
        setBaseTargetIds(newDIm.getBaseTargetIds());
        setFormula(newDIm.getFormula());
        setSecond(newDIm.isSecond());
        setTableId(newDIm.getTableId());

    }


    public FormulaTargetBuilder setId(String id) {
        this.id = id;
        return this;
    }

    public FormulaTargetBuilder setTargetType(int targetType) {
        this.targetType = targetType;
        return this;
    }

    public FormulaTargetBuilder setSort(DimensionAndTargetSort sort) {
        this.sort = sort;
        return this;
    }

    public FormulaTargetBuilder setSummaryType(WidgetSummaryType summaryType) {
        this.summaryType = summaryType;
        return this;
    }

    public FormulaTargetBuilder setMetricType(WidgetMetricType metricType) {
        this.metricType = metricType;
        return this;
    }

    public FormulaTargetBuilder setUsed(boolean used) {
        this.used = used;
        return this;
    }


    public FormulaTargetBuilder setBaseFilters(List<Filter> baseFilters) {
        this.baseFilters = baseFilters;
        return this;
    }

    public FormulaTargetBuilder setTreeFilters(List<Filter> treeFilters) {
        this.treeFilters = treeFilters;
        return this;
    }

    public FormulaTargetBuilder setBaseTargetIds(List<String> baseTargetIds) {
        this.baseTargetIds = baseTargetIds;
        return this;
    }

    public FormulaTargetBuilder setFormula(String formula) {
        this.formula = formula;
        return this;
    }

    /**
     * The flag is stored here and passed on by build through setAggregate.
     */
    public FormulaTargetBuilder setAggregate(boolean aggregate) {
        this.aggregate = aggregate;
        return this;
    }

    public FormulaTargetBuilder setSecond(boolean second) {
        this.second = second;
        return this;
    }

    /**
     * Each call creates a new FormulaTarget from the builder's current field values, so the same
     * builder can be adjusted and built again.
     */
    public FormulaTarget build() {
        FormulaTarget formulaTarget = new FormulaTarget();
        formulaTarget.setBaseFilters(baseFilters);
        formulaTarget.setId(id);
        formulaTarget.setSort(sort);
        formulaTarget.setTreeFilters(treeFilters);
        formulaTarget.setUsed(used);
        formulaTarget.setSummaryType(summaryType);
        formulaTarget.setMetricType(metricType);

        formulaTarget.setAggregate(aggregate);

        formulaTarget.setBaseTargetIds(baseTargetIds);
        formulaTarget.setFormula(formula);
        formulaTarget.setSecond(second);
        formulaTarget.setTableId(tableId);
        return formulaTarget;
    }
}
