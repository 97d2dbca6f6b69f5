/*
 * Collects the parts of an AnalysisCriteria through chained setters and adders; build then passes
 * them to AnalysisCriteriaImpl. A builder starts either empty or from an existing criteria.
 * Copying from a criteria puts the three lists into new ArrayLists while the limit and table
 * objects are shared. clone does the same for a builder, so adding to one builder's lists leaves
 * the other's unchanged.
 */
package com.solberix.selector.api;

import com.solberix.api.criterion.Immutable;
import com.solberix.api.criterion.Table;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.limit.Limit;
import com.solberix.selector.api.order.Order;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.impl.analysis.AnalysisCriteriaImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AnalysisCriteriaBuilder implements Serializable, Immutable {

    private List<Dimension> dimensions;
    private List<Condition> conditions;
    private List<Order> orders;
    private Limit limit;
    private Table table;

    public AnalysisCriteriaBuilder() {
    }

    public AnalysisCriteriaBuilder(AnalysisCriteria criteria) {
        List<Dimension> dimensions = criteria.getDimensions();
        List<Condition> conditions = criteria.getConditions();
        if (dimensions != null) {
            this.dimensions = new ArrayList<Dimension>();
            // Copies into a fresh list so a later addDimension does not write into the source
            // criteria's list.
            this.dimensions.addAll(criteria.getDimensions());
        }
        if (conditions != null) {
            this.conditions = new ArrayList<Condition>();
            this.conditions.addAll(criteria.getConditions());
        }
        this.limit = criteria.getLimit();
        List<Order> orders = criteria.getOrders();
        if (orders != null) {
            this.orders = new ArrayList<Order>();
            this.orders.addAll(orders);
        }
        this.table = criteria.getTable();
    }

    public List<Order> getOrders() {
        return orders;
    }

    public AnalysisCriteriaBuilder setOrders(List<Order> orderList) {
        // Keeps the caller's list itself, so a later addOrder appends to that list and fails if it
        // cannot be modified; the other list setters behave the same way.
        this.orders = orderList;
        return this;
    }

    public Limit getLimit() {
        return limit;
    }

    public AnalysisCriteriaBuilder setLimit(Limit limit) {
        this.limit = limit;
        return this;
    }

    public AnalysisCriteriaBuilder addDimension(Dimension dimension) {
        // The list is created even when the argument is null, so addDimension(null) turns a null
        // list into an empty one; null elements are never stored.
        if (this.dimensions == null) {
            this.dimensions = new ArrayList<Dimension>();
        }
        if (dimension != null) {
            this.dimensions.add(dimension);
        }
        return this;
    }

    public AnalysisCriteriaBuilder addCondition(Condition condition) {
        if (this.conditions == null) {
            this.conditions = new ArrayList<Condition>();
        }
        if (condition != null) {
            this.conditions.add(condition);
        }
        return this;
    }

    public AnalysisCriteriaBuilder addOrder(Order order) {
        if (this.orders == null) {
            this.orders = new ArrayList<Order>();
        }
        if (order != null) {
            this.orders.add(order);
        }
        return this;
    }

    public List<Dimension> getDimensions() {
        return dimensions;
    }

    public AnalysisCriteriaBuilder setCondtions(List<Condition> conditionList) {
        this.conditions = conditionList;
        return this;
    }

    public AnalysisCriteriaBuilder setDimensions(List<Dimension> dimensionList) {
        this.dimensions = dimensionList;
        return this;
    }

    public AnalysisCriteriaBuilder setTable(Table table) {
        this.table = table;
        return this;
    }

    public AnalysisCriteria build() {
        // Lists never set are passed as null, and the lists go in as they stand.
        return new AnalysisCriteriaImpl(dimensions, conditions, orders, limit, table);
    }

    @Override
    public AnalysisCriteriaBuilder clone() {
        // Builds a new builder rather than calling super.clone; the lists are copied shallowly,
        // and their elements, the limit and the table are shared.
        return new AnalysisCriteriaBuilder()
                .setDimensions(Objects.nonNull(dimensions) ? new ArrayList<Dimension>(dimensions) : null)
                .setCondtions(Objects.nonNull(conditions) ? new ArrayList<Condition>(conditions) : null)
                .setOrders(Objects.nonNull(orders) ? new ArrayList<Order>(orders) : null)
                .setLimit(limit)
                .setTable(table);
    }
}
