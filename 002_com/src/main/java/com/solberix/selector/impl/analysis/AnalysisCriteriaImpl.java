/*
 * Holds one analysis request: its dimensions, conditions, orders, limit and source table.
 * AnalysisFormulaParser and AnalysisTranslator read it through the getters. The lists are stored
 * as passed, and equality and hashing cover all five fields.
 */
package com.solberix.selector.impl.analysis;

import com.solberix.api.criterion.Table;
import com.solberix.selector.api.AnalysisCriteria;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.limit.Limit;
import com.solberix.selector.api.order.Order;
import com.solberix.selector.api.projection.Dimension;
import com.fr.stable.AssistUtils;

import java.util.List;

public class AnalysisCriteriaImpl implements AnalysisCriteria {
    private final List<Dimension> dimensions;
    private final List<Condition> conditions;
    private final List<Order> orders;
    private final Limit limit;
    private final Table table;

    /**
     * The assignments run in a different order from the parameters, but each field still takes the
     * parameter of the same name.
     */
    public AnalysisCriteriaImpl(List<Dimension> dimensions, List<Condition> conditions, List<Order> orders, Limit limit, Table table) {
        this.dimensions = dimensions;
        this.orders = orders;
        this.conditions = conditions;
        this.limit = limit;
        this.table = table;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass equality keeps subclasses from comparing equal to this class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AnalysisCriteriaImpl that = (AnalysisCriteriaImpl) o;
        return AssistUtils.equals(this.dimensions, that.dimensions) &&
                AssistUtils.equals(this.conditions, that.conditions) &&
                AssistUtils.equals(this.orders, that.orders) &&
                AssistUtils.equals(this.limit, that.limit) &&
                AssistUtils.equals(this.table, that.table);

    }

    @Override
    public int hashCode() {
        // The hash uses exactly the five fields that equals compares, which keeps the equals and
        // hashCode contract.
        return AssistUtils.hashCode(dimensions, conditions, orders, limit, table);
    }

    @Override
    public List<Dimension> getDimensions() {
        return dimensions;
    }

    @Override
    public List<Condition> getConditions() {
        return conditions;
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
}
