/*
 * Chainable builder that collects group and summary dimensions, filters, orders, a limit and a
 * table, and then passes the builder's own fields to DirectCriteriaImpl in build(). The copy
 * constructor copies each list and map into a new container, while the elements and the Limit and
 * Table are shared. Add methods create a missing container lazily; set methods store the caller's
 * collection itself, so later adds write into it.
 */
package com.solberix.selector.api;

import com.solberix.api.criterion.Immutable;
import com.solberix.api.criterion.Table;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.limit.Limit;
import com.solberix.selector.api.order.Order;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.impl.DirectCriteriaImpl;
import com.solberix.utils.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DirectCriteriaBuilder implements Serializable, Immutable {
    private List<Dimension> groups;
    private List<Dimension> summaries;
    /**
     * Both filter containers start empty rather than null, whereas groups, summaries and orders
     * stay null until something is added or set.
     */
    private Map<List<Dimension>, Condition> dimensionsFilters = new HashMap<List<Dimension>, Condition>();
    private List<Condition> measureFilters = new ArrayList<Condition>();
    private List<Order> orders;
    private Limit limit;
    private Table table;

    public DirectCriteriaBuilder() {
    }

    /**
     * A null source list leaves groups, summaries or orders null. A null filter map or list keeps
     * the empty default instead.
     */
    public DirectCriteriaBuilder(DirectCriteria directCriteria) {
        List<Dimension> dimensionList = directCriteria.getGroups();
        if (dimensionList != null) {
            groups = new ArrayList<Dimension>();
            groups.addAll(dimensionList);
        }
        dimensionList = directCriteria.getSummaries();
        if (dimensionList != null) {
            summaries = new ArrayList<Dimension>();
            summaries.addAll(dimensionList);
        }
        Map<List<Dimension>, Condition> conditions = directCriteria.getDimensionsFilters();
        if (conditions != null) {
            dimensionsFilters = new HashMap<List<Dimension>, Condition>();
            dimensionsFilters.putAll(conditions);
        }
        List<Condition> havingCondition = directCriteria.getMeasureFilters();
        if (havingCondition != null) {
            measureFilters = new ArrayList<Condition>();
            measureFilters.addAll(havingCondition);
        }
        limit = directCriteria.getLimit();
        List<Order> orders = directCriteria.getOrders();
        if (orders != null) {
            this.orders = new ArrayList<Order>();
            this.orders.addAll(orders);
        }
        table = directCriteria.getTable();
    }

    /**
     * This merges rather than replaces. Each entry becomes a one-element list key, so {region ->
     * c} is stored as [region] -> c, and it replaces any condition under an equal key. Because
     * List equality is element-wise, that key also matches a single-dimension list added through
     * addDimensionsFilter.
     */
    public DirectCriteriaBuilder setDimensionFilters(Map<Dimension, Condition> conditionList) {
        if (CollectionUtils.isNotEmptyMap(conditionList)) {
            for (Map.Entry<Dimension, Condition> entry : conditionList.entrySet()) {
                dimensionsFilters.put(Collections.<Dimension>singletonList(entry.getKey()), entry.getValue());
            }
        }
        return this;
    }

    /**
     * This replaces the whole map with the caller's instance and drops filters merged earlier; a
     * null is replaced by a new map on the next add call.
     */
    public DirectCriteriaBuilder setDimensionsFilters(Map<List<Dimension>, Condition> conditionList) {
        this.dimensionsFilters = conditionList;
        return this;
    }

    public List<Condition> getMeasureFilters() {
        return measureFilters;
    }


    public DirectCriteriaBuilder setMeasureFilters(List<Condition> havingConditionList) {
        this.measureFilters = havingConditionList;
        return this;
    }

    public List<Order> getOrders() {
        return orders;
    }

    public DirectCriteriaBuilder setOrders(List<Order> orderList) {
        this.orders = orderList;
        return this;
    }

    public Limit getLimit() {
        return limit;
    }

    public DirectCriteriaBuilder setLimit(Limit limit) {
        this.limit = limit;
        return this;
    }

    public DirectCriteriaBuilder addGroup(Dimension dimension) {
        if (groups == null) {
            groups = new ArrayList<Dimension>();
        }
        if (dimension != null) {
            groups.add(dimension);
        }
        return this;
    }

    public DirectCriteriaBuilder addSummary(Dimension dimension) {
        if (summaries == null) {
            summaries = new ArrayList<Dimension>();
        }
        if (dimension != null) {
            summaries.add(dimension);
        }
        return this;
    }

    /**
     * A null condition is skipped, but a null dimension is not: it becomes a key holding one null
     * element.
     */
    public DirectCriteriaBuilder addDimensionFilter(Dimension dimension, Condition condition) {
        if (dimensionsFilters == null) {
            dimensionsFilters = new HashMap<List<Dimension>, Condition>();
        }
        if (condition != null) {
            dimensionsFilters.put(Collections.<Dimension>singletonList(dimension), condition);
        }
        return this;
    }

    /**
     * The list itself becomes the HashMap key, so changing it afterwards changes its hash and can
     * leave the entry unreachable.
     */
    public DirectCriteriaBuilder addDimensionsFilter(List<Dimension> dimension, Condition condition) {
        if (dimensionsFilters == null) {
            dimensionsFilters = new HashMap<List<Dimension>, Condition>();
        }
        if (condition != null) {
            dimensionsFilters.put(dimension, condition);
        }
        return this;
    }

    /**
     * Unlike the other add methods, this one appends a null condition as is.
     */
    public DirectCriteriaBuilder addMeasureFilter(Condition condition) {
        if (measureFilters == null) {
            measureFilters = new ArrayList<Condition>();
        }
        measureFilters.add(condition);
        return this;
    }

    public DirectCriteriaBuilder addOrder(Order order) {
        if (orders == null) {
            orders = new ArrayList<Order>();
        }
        if (order != null) {
            orders.add(order);
        }
        return this;
    }


    public List<Dimension> getGroups() {
        return groups;
    }

    public List<Dimension> getSummaries() {
        return summaries;
    }

    public DirectCriteriaBuilder setGroups(List<Dimension> dimensionList) {
        this.groups = dimensionList;
        return this;
    }

    public DirectCriteriaBuilder setSummaries(List<Dimension> dimensionList) {
        this.summaries = dimensionList;
        return this;
    }

    public DirectCriteriaBuilder setTable(Table table) {
        this.table = table;
        return this;
    }

    public DirectCriteria build() {
        return new DirectCriteriaImpl(groups, summaries, dimensionsFilters, measureFilters, orders, limit, table);
    }
}
