/*
 * Read-only view of a configured query: group and summary dimensions, orders, a limit and a source
 * table, plus the dimension and measure filters inherited from FilterArchitecture.
 */
package com.solberix.selector.api;

import com.solberix.api.criterion.Immutable;
import com.solberix.api.criterion.Table;
import com.solberix.selector.api.limit.Limit;
import com.solberix.selector.api.order.Order;
import com.solberix.selector.api.projection.Dimension;

import java.io.Serializable;
import java.util.List;

/**
 * 一级和的查询条件（配置时）
 */
public interface DirectCriteria extends Serializable, Immutable, FilterArchitecture {
    List<Dimension> getGroups();

    List<Dimension> getSummaries();

    List<Order> getOrders();

    Limit getLimit();

    Table getTable();
}
