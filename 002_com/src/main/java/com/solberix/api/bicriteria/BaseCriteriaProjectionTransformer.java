/*
 * Rewrites the projections, conditions, groups and orders of a BaseCriteria with one
 * ProjectionVisitor and builds a new BaseCriteria from them. A BaseCriteriaBuilder is seeded with
 * the original criteria. Each of the four lists is then replaced by a copy whose elements went
 * through the matching BICriteriaTransformUtils overload, so a null visitor leaves every element
 * as it was.
 */
package com.solberix.api.bicriteria;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.order.Order;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.utils.CollectionUtils;

import java.util.List;
import java.util.stream.Collectors;

public class BaseCriteriaProjectionTransformer {
    private ProjectionVisitor<Projection> projectionVisitor;

    public BaseCriteriaProjectionTransformer(ProjectionVisitor<Projection> projectionVisitor) {
        this.projectionVisitor = projectionVisitor;
    }

    public BaseCriteria transform(BaseCriteria baseCriteria) {
        return new BaseCriteriaBuilder(baseCriteria)
                .setProjections(transformProjections(baseCriteria.getProjections()))
                .setConditions(transformConditions(baseCriteria.getConditions()))
                .setGroups(transformGroups(baseCriteria.getGroups()))
                .setOrders(transformOrders(baseCriteria.getOrders()))
                .build();
    }

    /**
     * Null or empty lists pass through as the same instance. Otherwise Collectors.toList gives a
     * new list with one result per input, in the original order; for example, three orders in
     * gives three rewritten orders out. The other three list helpers follow the same rule.
     */
    private List<Order> transformOrders(List<Order> orders) {
        if (CollectionUtils.isEmpty(orders)) {
            return orders;
        }
        return orders.stream()
                .map(order -> BICriteriaTransformUtils.transform(order, projectionVisitor))
                .collect(Collectors.toList());
    }

    /**
     * Each group becomes a new group built around its visited projection, as done in
     * BICriteriaTransformUtils.
     */
    private List<Group> transformGroups(List<Group> groups) {
        if (CollectionUtils.isEmpty(groups)) {
            return groups;
        }
        return groups.stream()
                .map(group -> BICriteriaTransformUtils.transform(group, projectionVisitor))
                .collect(Collectors.toList());
    }

    private List<Condition> transformConditions(List<Condition> conditions) {
        if (CollectionUtils.isEmpty(conditions)) {
            return conditions;
        }
        return conditions.stream()
                .map(condition -> BICriteriaTransformUtils.transform(condition, projectionVisitor))
                .collect(Collectors.toList());

    }

    private List<Projection> transformProjections(List<Projection> projections) {
        if (CollectionUtils.isEmpty(projections)) {
            return projections;
        }
        return projections.stream()
                .map(projection -> BICriteriaTransformUtils.transform(projection, projectionVisitor))
                .collect(Collectors.toList());
    }
}
