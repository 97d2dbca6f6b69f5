/*
 * A read-only view of one query: what it selects, from which entity, the filters before and after
 * grouping, and how it groups, orders and limits. Because it extends Entity, a query can act as
 * another query's entity, so queries can be nested through getEntity.
 */
package com.solberix.api.criterion;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.group.CustomGroupInfo;
import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.limit.Limit;
import com.solberix.api.criterion.order.Order;
import com.solberix.api.criterion.projection.Projection;

import java.util.List;

/**
 * One query: projections over an entity, filtered by conditions, grouped, filtered again after
 * grouping (having), ordered and limited. A query is itself a table, and can be the entity of
 * another query (a sub query), known by its table name.
 */
public interface BaseCriteria extends Entity {

    List<Projection> getProjections();

    List<Condition> getConditions();

    List<Condition> getHavingConditions();

    List<Order> getOrders();

    List<Group> getGroups();

    Limit getLimit();

    Entity getEntity();

    CustomGroupInfo getCustomGroupInfo();
}
