/*
 * Rewrites a BaseCriteria so that each projection found in the update map is swapped for its
 * mapped value. The swap covers projections, conditions, groups and orders. A new criteria is
 * built starting from the original one through BaseCriteriaBuilder, and only those four lists are
 * replaced. Projections missing from the map are kept as they are, and a null list stays null.
 */
package com.solberix.spider.impl.etl.translate;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.FieldCondition;
import com.solberix.api.criterion.condition.FieldConditionVisitor;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.order.Order;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.impl.criterion.condition.NewConditionVisitor;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public class BaseCriteriaUpdateHelper {

    private BaseCriteria baseCriteria;
    private Map<Projection, Projection> projectionUpdateMap;

    public BaseCriteriaUpdateHelper(BaseCriteria baseCriteria,
                                    Map<Projection, Projection> projectionUpdateMap) {
        this.baseCriteria = baseCriteria;
        this.projectionUpdateMap = projectionUpdateMap;
    }

    public BaseCriteria update() {
        // With no update map the original criteria object itself is returned, not a copy.
        if (projectionUpdateMap == null) {
            return baseCriteria;
        }
        return new BaseCriteriaBuilder(baseCriteria)
                .setProjections(updateProjection())
                .setConditions(updateCondition())
                .setGroups(updateGroup())
                .setOrders(updateOrder())
                .build();
    }

    private List<Condition> updateCondition() {
        if (baseCriteria.getConditions() == null) {
            return null;
        }
        return baseCriteria.getConditions().stream().map(this::updateCondition).collect(Collectors.toList());
    }

    /**
     * Combined conditions are rebuilt recursively, keeping AND or OR from isAnd. Field conditions
     * are rebuilt with the updated projection, so substitutions reach conditions nested at any
     * depth.
     */
    private Condition updateCondition(Condition condition) {
        return condition.accept(new ConditionVisitor<Condition>() {
            @Override
            public Condition visit(CombinedCondition condition) {
                Function<List<Condition>, Condition> function = condition.isAnd() ? BaseRestrictions::and : BaseRestrictions::or;
                return function.apply(condition.getConditions().stream().map(subCondition -> subCondition.accept(this)).collect(Collectors.toList()));
            }

            @Override
            public Condition visit(SingleCondition condition) {
                return condition.accept(new SingleConditionVisitor<Condition>() {
                    @Override
                    public Condition visit(FieldCondition condition) {
                        // NewConditionVisitor is given the replacement projection and rebuilds the
                        // field condition around it, keeping the condition's own kind.
                        return (Condition) condition.accept((FieldConditionVisitor) new NewConditionVisitor(getUpdatedProjection(condition.getProjection())));
                    }
                });
            }
        });
    }

    private List<Order> updateOrder() {
        if (baseCriteria.getOrders() == null) {
            return null;
        }
        // Each order is rebuilt with its original direction type; only the projection changes.
        return baseCriteria.getOrders().stream()
                .map((order) -> BaseRestrictions.orderBy(getUpdatedProjection(order.getProjection()), order.getType()))
                .collect(Collectors.toList());
    }

    private List<Group> updateGroup() {
        if (baseCriteria.getGroups() == null) {
            return null;
        }
        return baseCriteria.getGroups().stream()
                .map(group -> BaseRestrictions.groupBy(getUpdatedProjection(group.getProjection())))
                .collect(Collectors.toList());
    }

    private List<Projection> updateProjection() {
        if (baseCriteria.getProjections() == null) {
            return null;
        }
        return baseCriteria.getProjections().stream().map(this::getUpdatedProjection).collect(Collectors.toList());
    }

    /**
     * Lookup relies on Projection equality, so an equal projection gets the mapped replacement
     * even when it is a different object.
     */
    private Projection getUpdatedProjection(Projection projection) {
        return projectionUpdateMap.getOrDefault(projection, projection);
    }
}
