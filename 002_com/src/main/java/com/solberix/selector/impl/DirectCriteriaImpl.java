/*
 * Holds one direct query request: group and summary dimensions, orders, limit and source table,
 * while the dimension and measure filters are kept by the FilterArchitectureImpl superclass. The
 * constructor stores the lists as given, without copying, so later changes by the caller show
 * through the getters. equals and hashCode use all seven parts, so two criteria built from equal
 * parts match as map or set keys.
 */
package com.solberix.selector.impl;

import com.solberix.api.criterion.Table;
import com.solberix.selector.api.DirectCriteria;
import com.solberix.selector.api.FilterArchitectureImpl;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.limit.Limit;
import com.solberix.selector.api.order.Order;
import com.solberix.selector.api.projection.Dimension;
import com.fr.stable.AssistUtils;

import java.util.List;
import java.util.Map;

public class DirectCriteriaImpl extends FilterArchitectureImpl implements DirectCriteria {

    private final List<Dimension> groups;

    private final List<Dimension> summaries;

    private final List<Order> orders;

    private final Limit limit;

    private final Table table;

    public DirectCriteriaImpl(List<Dimension> groups, List<Dimension> summaries,
                              Map<List<Dimension>, Condition> dimensionFilters,
                              List<Condition> measureFilters,
                              List<Order> orders,
                              Limit limit,
                              Table table) {
        // The two filter collections go to the superclass; equals and hashCode read them back as
        // the inherited dimensionFilters and measureFilters fields.
        super(dimensionFilters, measureFilters);
        this.groups = groups;
        this.summaries = summaries;
        this.orders = orders;
        this.limit = limit;
        this.table = table;
    }

    @Override
    public List<Dimension> getGroups() {
        return groups;
    }

    @Override
    public List<Dimension> getSummaries() {
        return summaries;
    }

    @Override
    public List<Order> getOrders() {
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
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // DirectCriteriaImpl, even with the same parts.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DirectCriteriaImpl that = (DirectCriteriaImpl) o;
        // All seven parts must match, including the two inherited filter collections.
        return AssistUtils.equals(this.groups, that.groups) &&
                AssistUtils.equals(this.summaries, that.summaries) &&
                AssistUtils.equals(this.dimensionFilters, that.dimensionFilters) &&
                AssistUtils.equals(this.measureFilters, that.measureFilters) &&
                AssistUtils.equals(this.orders, that.orders) &&
                AssistUtils.equals(this.limit, that.limit) &&
                AssistUtils.equals(this.table, that.table);
    }

    @Override
    public int hashCode() {
        // The hash covers the same seven values that equals compares, so equal criteria always
        // produce equal hashes.
        return AssistUtils.hashCode(groups, summaries, dimensionFilters, measureFilters, orders, limit, table);
    }
}
