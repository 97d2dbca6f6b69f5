/*
 * Fixes every query part except the conditions and the entity to null, so a delete has no
 * projections, orders, groups, limit or table name.
 */
package com.solberix.impl.criterion;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.entity.Entity;

import java.util.List;

/**
 * Deletes the rows of an entity meeting the conditions.
 */
public class DeleteCriteria extends BaseCriteriaImpl {

    public DeleteCriteria(List<Condition> conditions, Entity entity) {
        super(null, conditions, null, null, null, null, entity, null);
    }
}
