/*
 * Assembles HyperCriteria values fluently: start empty or from an existing criteria, replace
 * fields with chained setters, then call build to get a HyperCriteriaImp. List fields begin as
 * empty ArrayLists, scalar fields as null, and setters store the references they are given. The
 * builder keeps its state after build and shares it with the result, so reusing a builder affects
 * objects that share its lists.
 */
package com.solberix.direct.impl.direct.hyper.hypercriteria;

import com.solberix.api.bicriteria.expander.Expander;
import com.solberix.api.bicriteria.page.PageInfo;
import com.solberix.api.criterion.Table;
import com.solberix.direct.impl.direct.hyper.hypercriteria.condition.DimensionCondition;
import com.solberix.direct.impl.direct.hyper.hypercriteria.condition.MeasureCondition;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.HyperOrder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummary;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.limit.Limit;
import com.solberix.selector.api.projection.Dimension;

import java.util.ArrayList;
import java.util.List;

public class HyperCriteriaBuilder {


    /**
     * Every list field starts as an empty ArrayList, so a list that is never set reaches build as
     * empty rather than null; only a setter given null can make it null.
     */
    private List<Dimension> dimensions = new ArrayList<>();

    private List<Dimension> xDimensions = new ArrayList<>();

    private List<Dimension> yDimensions = new ArrayList<>();

    private List<HyperSummary> summaries = new ArrayList<>();


    private List<DimensionCondition> dimensionConditions = new ArrayList<>();

    private List<MeasureCondition> measureConditions = new ArrayList<>();

    /**
     * condition实现与业务层
     */
    private List<Condition> entityConditions = new ArrayList<>();

    private List<HyperOrder> orders = new ArrayList<>();

    /**
     * Scalar fields have no default and stay null unless a setter or the copy constructor assigns
     * them.
     */
    private Limit limit;

    private Table table;

    private Expander xExpander;

    private Expander yExpander;

    private PageInfo xPageInfo;

    private PageInfo yPageInfo;


    /**
     * Copies each list's elements into this builder's own ArrayLists, so later changes to these
     * lists leave the source criteria's lists untouched, while the elements themselves and the
     * scalar fields are shared by reference. A null criteria, or any getter that returns a null
     * list, makes this constructor throw NullPointerException.
     */
    public HyperCriteriaBuilder(HyperCriteria criteria) {
        this.dimensions.addAll(criteria.getDimensions());
        this.xDimensions.addAll(criteria.getXDimensions());
        this.yDimensions.addAll(criteria.getYDimensions());
        this.summaries.addAll(criteria.getSummaries());
        this.dimensionConditions.addAll(criteria.getDimensionConditions());
        this.measureConditions.addAll(criteria.getMeasureConditions());
        this.entityConditions.addAll(criteria.getEntityConditions());
        this.orders.addAll(criteria.getOrders());
        this.limit = criteria.getLimit();
        this.table = criteria.getTable();
        this.xExpander = criteria.getXExpander();
        this.yExpander = criteria.getYExpander();
        this.xPageInfo = criteria.getXPageInfo();
        this.yPageInfo = criteria.getYPageInfo();

    }

    /**
     * Starts from the field defaults: eight empty lists and six null scalars.
     */
    public HyperCriteriaBuilder() {
    }

    /**
     * Like every list setter, stores the caller's list itself with no copy and no null check, so
     * edits the caller later makes to that list show up in any criteria built from it.
     */
    public HyperCriteriaBuilder setDimensions(List<Dimension> dimensions) {
        this.dimensions = dimensions;
        return this;
    }

    public HyperCriteriaBuilder setXDimensions(List<Dimension> xDimensions) {
        this.xDimensions = xDimensions;
        return this;
    }

    public HyperCriteriaBuilder setYDimensions(List<Dimension> yDimensions) {
        this.yDimensions = yDimensions;
        return this;
    }

    public HyperCriteriaBuilder setSummaries(List<HyperSummary> summaries) {
        this.summaries = summaries;
        return this;
    }

    public HyperCriteriaBuilder setDimensionConditions(List<DimensionCondition> dimensionConditions) {
        this.dimensionConditions = dimensionConditions;
        return this;
    }

    /**
     * Replaces the measure conditions list with the argument.
     */
    public HyperCriteriaBuilder setMeasureCondition(List<MeasureCondition> dimensionConditions) {
        this.measureConditions = dimensionConditions;
        return this;
    }

    public HyperCriteriaBuilder setEntityConditions(List<Condition> entityConditions) {
        this.entityConditions = entityConditions;
        return this;
    }

    public HyperCriteriaBuilder setOrders(List<HyperOrder> orders) {
        this.orders = orders;
        return this;
    }

    public HyperCriteriaBuilder setLimit(Limit limit) {
        this.limit = limit;
        return this;
    }

    public HyperCriteriaBuilder setTable(Table table) {
        this.table = table;
        return this;
    }

    public HyperCriteriaBuilder setXExpander(Expander xExpander) {
        this.xExpander = xExpander;
        return this;
    }

    public HyperCriteriaBuilder setYExpander(Expander yExpander) {
        this.yExpander = yExpander;
        return this;
    }

    public HyperCriteriaBuilder setXPageInfo(PageInfo xPageInfo) {
        this.xPageInfo = xPageInfo;
        return this;
    }

    public HyperCriteriaBuilder setYPageInfo(PageInfo yPageInfo) {
        this.yPageInfo = yPageInfo;
        return this;
    }


    /**
     * Passes the current field references to a new HyperCriteriaImp in constructor order; the
     * builder keeps pointing at the same lists, so calling build twice gives two objects that
     * share those lists.
     */
    public HyperCriteria build() {
        return new HyperCriteriaImp(dimensions,
                xDimensions, yDimensions, summaries, dimensionConditions, measureConditions, entityConditions,
                orders, limit, table, xExpander, yExpander, xPageInfo, yPageInfo);
    }
}
