/*
 * Value object behind HyperCriteria: the constructor stores the fourteen query parameters, the
 * getters return them as stored, and equals, hashCode and toString each cover all fourteen fields.
 * Lists are stored and returned without copying, so an instance stays stable only while nobody
 * mutates those lists. This matters when an instance is compared or used as a map key.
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
import com.fr.stable.AssistUtils;

import java.util.List;

public class HyperCriteriaImp implements HyperCriteria {

    /**
     * Fields are final, which fixes the references but not the contents of the lists.
     */
    private final List<Dimension> dimensions;

    private final List<Dimension> xDimensions;

    private final List<Dimension> yDimensions;

    private final List<HyperSummary> summaries;

    private final List<DimensionCondition> dimensionConditions;

    private final List<MeasureCondition> measureConditions;

    /**
     * condition实现与业务层
     */
    private final List<Condition> entityConditions;

    private final List<HyperOrder> orders;

    private final Limit limit;

    private final Table table;

    private final Expander xExpander;

    private final Expander yExpander;

    private final PageInfo xPageInfo;

    private final PageInfo yPageInfo;


    /**
     * Takes arguments in the order HyperCriteriaBuilder.build passes them and stores each one
     * without copying or null checks; swapping two arguments of the same type, such as the x and y
     * expanders, still compiles and crosses the axes.
     */
    public HyperCriteriaImp(List<Dimension> dimensions,
                            List<Dimension> xDimensions,
                            List<Dimension> yDimensions,
                            List<HyperSummary> summaries,
                            List<DimensionCondition> dimensionConditions,
                            List<MeasureCondition> measureConditions,
                            List<Condition> entityConditions,
                            List<HyperOrder> orders,
                            Limit limit,
                            Table table,
                            Expander xExpander,
                            Expander yExpander,
                            PageInfo xPageInfo,
                            PageInfo yPageInfo) {
        this.dimensions = dimensions;
        this.xDimensions = xDimensions;
        this.yDimensions = yDimensions;
        this.summaries = summaries;
        this.dimensionConditions = dimensionConditions;
        this.measureConditions = measureConditions;
        this.entityConditions = entityConditions;
        this.orders = orders;
        this.limit = limit;
        this.table = table;
        this.xExpander = xExpander;
        this.yExpander = yExpander;
        this.xPageInfo = xPageInfo;
        this.yPageInfo = yPageInfo;
    }

    /**
     * Getters return the stored list objects, so a caller that adds to one changes this criteria,
     * its hash and how it compares with others.
     */
    @Override
    public List<Dimension> getDimensions() {
        return dimensions;
    }

    @Override
    public List<Dimension> getXDimensions() {
        return xDimensions;
    }

    @Override
    public List<Dimension> getYDimensions() {
        return yDimensions;
    }

    @Override
    public List<HyperSummary> getSummaries() {
        return summaries;
    }

    @Override
    public List<DimensionCondition> getDimensionConditions() {
        return dimensionConditions;
    }

    @Override
    public List<MeasureCondition> getMeasureConditions() {
        return measureConditions;
    }

    @Override
    public List<Condition> getEntityConditions() {
        return entityConditions;
    }

    @Override
    public List<HyperOrder> getOrders() {
        return orders;
    }

    @Override
    public Limit getLimit() {
        return limit;
    }

    @Override
    public Table getTable() {
        return table;
    }

    @Override
    public Expander getXExpander() {
        return xExpander;
    }

    @Override
    public Expander getYExpander() {
        return yExpander;
    }

    @Override
    public PageInfo getXPageInfo() {
        return xPageInfo;
    }

    @Override
    public PageInfo getYPageInfo() {
        return yPageInfo;
    }

    /**
     * Equal only to another HyperCriteriaImp, since instanceof rejects null and HyperCriteria
     * implementations that do not extend this class even when their values match. All fourteen
     * fields must match under AssistUtils.equals; they are checked in declaration order and the
     * check stops at the first mismatch.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof HyperCriteriaImp
                && AssistUtils.equals(dimensions, ((HyperCriteriaImp) o).dimensions)
                && AssistUtils.equals(xDimensions, ((HyperCriteriaImp) o).xDimensions)
                && AssistUtils.equals(yDimensions, ((HyperCriteriaImp) o).yDimensions)
                && AssistUtils.equals(summaries, ((HyperCriteriaImp) o).summaries)
                && AssistUtils.equals(dimensionConditions, ((HyperCriteriaImp) o).dimensionConditions)
                && AssistUtils.equals(measureConditions, ((HyperCriteriaImp) o).measureConditions)
                && AssistUtils.equals(entityConditions, ((HyperCriteriaImp) o).entityConditions)
                && AssistUtils.equals(orders, ((HyperCriteriaImp) o).orders)
                && AssistUtils.equals(limit, ((HyperCriteriaImp) o).limit)
                && AssistUtils.equals(table, ((HyperCriteriaImp) o).table)
                && AssistUtils.equals(xExpander, ((HyperCriteriaImp) o).xExpander)
                && AssistUtils.equals(yExpander, ((HyperCriteriaImp) o).yExpander)
                && AssistUtils.equals(xPageInfo, ((HyperCriteriaImp) o).xPageInfo)
                && AssistUtils.equals(yPageInfo, ((HyperCriteriaImp) o).yPageInfo);
    }

    /**
     * Hashes the same fourteen fields that equals compares, in declaration order, so changing a
     * list's contents after the object goes into a HashSet or HashMap changes its hash and can
     * make the entry unreachable.
     */
    @Override
    public int hashCode() {
        return AssistUtils.hashCode(dimensions, xDimensions, yDimensions, summaries, dimensionConditions, measureConditions, entityConditions, orders, limit, table, xExpander, yExpander, xPageInfo, yPageInfo);
    }

    /**
     * Renders JSON-like text with one key per field in declaration order, though the keys
     * xdimensions and ydimensions are lower case. Values are appended through their own toString,
     * unquoted, so null prints as null and lists as [a, b]. For a criteria built with nothing set,
     * the output begins {"dimensions":[],"xdimensions":[] and ends "yPageInfo":null}.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"dimensions\":")
                .append(dimensions);
        sb.append(",\"xdimensions\":")
                .append(xDimensions);
        sb.append(",\"ydimensions\":")
                .append(yDimensions);
        sb.append(",\"summaries\":")
                .append(summaries);
        sb.append(",\"dimensionConditions\":")
                .append(dimensionConditions);
        sb.append(",\"measureConditions\":")
                .append(measureConditions);
        sb.append(",\"entityConditions\":")
                .append(entityConditions);
        sb.append(",\"orders\":")
                .append(orders);
        sb.append(",\"limit\":")
                .append(limit);
        sb.append(",\"table\":")
                .append(table);
        sb.append(",\"xExpander\":")
                .append(xExpander);
        sb.append(",\"yExpander\":")
                .append(yExpander);
        sb.append(",\"xPageInfo\":")
                .append(xPageInfo);
        sb.append(",\"yPageInfo\":")
                .append(yPageInfo);
        sb.append('}');
        return sb.toString();
    }
}
