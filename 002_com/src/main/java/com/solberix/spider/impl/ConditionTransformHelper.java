/*
 * A static factory for small queries built on one shared base of entity plus conditions. Each
 * method adds its own projections, ordering, limit or grouping to that base and then builds it.
 * Every method returns a finished BaseCriteria and never runs it.
 */
package com.solberix.spider.impl;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.order.OrderType;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.impl.criterion.group.GroupImpl;
import com.solberix.impl.criterion.limit.LimitImpl;
import com.solberix.impl.criterion.order.OrderImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the helper queries ConditionTransformVisitor runs to turn a condition on an aggregate
 * result into a plain comparison. Every query reads the same entity under the same conditions as
 * the query being transformed.
 */
class ConditionTransformHelper {

    /**
     * Private, so the class is used only through its static methods.
     */
    private ConditionTransformHelper() {
    }

    /**
     * One row, one column: the average of the projection.
     */
    static BaseCriteria buildAvgQuery(DisaggregateProjection projection, Entity entity, List<Condition> conditions) {
        // Averages only over the rows that pass the conditions. The projection is wrapped in
        // BaseProjections.avg rather than projected directly.
        return base(entity, conditions)
                .addProjection(BaseProjections.avg(projection))
                .build();
    }

    /**
     * The projection's values sorted by orderType, at most n rows, in a single column.
     */
    static BaseCriteria buildOrderLimitQuery(Projection projection, Entity entity, OrderType orderType, List<Condition> conditions, int n) {
        // The projection serves both as the output column and as the sort key, so the rows come
        // out as that projection's values in orderType order. For example, n of 3 gives the first
        // three values in that order.
        return base(entity, conditions)
                .addProjection(projection)
                .addOrder(new OrderImpl(projection, orderType))
                .setLimit(new LimitImpl(n))
                .build();
    }

    /**
     * One row per distinct value of the projection: column 0 the value, column 1 its row count.
     */
    static BaseCriteria buildGroupCountQuery(Projection projection, Entity entity, List<Condition> conditions) {
        // Projections are added value first and count second, which fixes the column positions
        // callers read. Swapping the two addProjection calls would swap the columns.
        return base(entity, conditions)
                .addProjection(projection)
                .addProjection(BaseProjections.count())
                .addGroup(new GroupImpl(projection))
                .build();
    }

    private static BaseCriteriaBuilder base(Entity entity, List<Condition> conditions) {
        // A null list becomes a new empty list, so the builder never receives null conditions; a
        // non-null list is passed on as given.
        return new BaseCriteriaBuilder()
                .setEntity(entity)
                .setConditions(conditions == null ? new ArrayList<Condition>() : conditions);
    }
}
