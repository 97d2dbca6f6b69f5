/*
 * Lists every projection a query touches. parseCriteriaProjection gathers them in a fixed order
 * (projections, condition projections, having projections, groups, orders) and may repeat entries.
 * getAllUsedProjection then drops the repeats, keeping each one where it first appeared.
 */
package com.solberix.api.criterion;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.order.Order;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.criterion.condition.ConditionProjectionVisitor;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Collects every projection a query uses: its projections, then those of its conditions, having
 * conditions, groups and orders; each once, in that order.
 */
public class BaseCriteriaAllFieldHelper {

    private final BaseCriteria criteria;

    public BaseCriteriaAllFieldHelper(BaseCriteria criteria) {
        this.criteria = criteria;
    }

    public List<Projection> getAllUsedProjection() {
        // The LinkedHashSet drops duplicates by equals and keeps first-seen order. For example, a
        // field that is both projected and grouped appears once, at the place of its projection.
        return new ArrayList<Projection>(new LinkedHashSet<Projection>(parseCriteriaProjection()));
    }

    /**
     * Protected and open to override; getAllUsedProjection removes duplicates from whatever this
     * returns.
     */
    protected List<Projection> parseCriteriaProjection() {
        List<Projection> projections = new ArrayList<Projection>();
        // Any part of the query may be null; a null part adds nothing.
        if (criteria.getProjections() != null) {
            projections.addAll(criteria.getProjections());
        }
        addConditions(projections, criteria.getConditions());
        addConditions(projections, criteria.getHavingConditions());
        if (criteria.getGroups() != null) {
            for (Group group : criteria.getGroups()) {
                projections.add(group.getProjection());
            }
        }
        if (criteria.getOrders() != null) {
            for (Order order : criteria.getOrders()) {
                projections.add(order.getProjection());
            }
        }
        return projections;
    }

    /**
     * Static because it needs no helper state; it appends to the list it is given.
     */
    private static void addConditions(List<Projection> projections, List<Condition> conditions) {
        if (conditions == null) {
            return;
        }
        for (Condition condition : conditions) {
            // Null entries inside a condition list are skipped.
            if (condition != null) {
                // Each condition gets a new ConditionProjectionVisitor, and every projection it
                // returns for that condition is appended in order.
                projections.addAll(condition.accept(new ConditionProjectionVisitor()));
            }
        }
    }
}
