/*
 * Collects conditions and an entity through chained setters, or starts from an existing delete,
 * and turns them into a new DeleteCriteria on build.
 */
package com.solberix.impl.criterion;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.entity.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a {@link DeleteCriteria}.
 */
public class DeleteCriteriaBuilder {

    /**
     * This list is never null. It starts empty, and setConditions swaps null for a new empty list,
     * so addCondition always has a list to add to.
     */
    private List<Condition> conditions = new ArrayList<Condition>();
    private Entity entity;

    public DeleteCriteriaBuilder() {
    }

    public DeleteCriteriaBuilder(DeleteCriteria criteria) {
        if (criteria.getConditions() != null) {
            // The existing conditions are copied, so adding to this builder leaves the source
            // criteria's list as it was. A null list leaves the fresh empty one in place.
            this.conditions = new ArrayList<Condition>(criteria.getConditions());
        }
        this.entity = criteria.getEntity();
    }

    public DeleteCriteriaBuilder setConditions(List<Condition> conditions) {
        this.conditions = conditions == null ? new ArrayList<Condition>() : new ArrayList<Condition>(conditions);
        return this;
    }

    public DeleteCriteriaBuilder addCondition(Condition condition) {
        this.conditions.add(condition);
        return this;
    }

    public DeleteCriteriaBuilder setEntity(Entity entity) {
        this.entity = entity;
        return this;
    }

    public DeleteCriteria build() {
        // The builder's list is passed as is, not copied, so the built criteria holds the same
        // list object as this builder.
        return new DeleteCriteria(conditions, entity);
    }
}
