/*
 * Read-only view of an analysis query: its dimensions, conditions, orders, limit and source table.
 * It is Serializable and marked Immutable; AnalysisCriteriaBuilder can copy one into a mutable
 * builder and creates new instances through AnalysisCriteriaImpl.
 */
package com.solberix.selector.api;

import com.solberix.api.criterion.Immutable;
import com.solberix.api.criterion.Table;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.limit.Limit;
import com.solberix.selector.api.order.Order;
import com.solberix.selector.api.projection.Dimension;

import java.io.Serializable;
import java.util.List;

public interface AnalysisCriteria extends Serializable, Immutable {

    /**
     * 获取Dimension列表
     */
    List<Dimension> getDimensions();

    /**
     * 获取Condition列表
     */
    List<Condition> getConditions();

    /**
     * 获取order
     */
    List<Order> getOrders();

    /**
     * 获取limit
     */
    Limit getLimit();

    Table getTable();

}
