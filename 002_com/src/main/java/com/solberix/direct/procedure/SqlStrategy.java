/*
 * Routing test that accepts a criteria only when its entity is an AbstractSqlEntity. A null entity
 * fails the instanceof check, so the criteria is rejected.
 */
package com.solberix.direct.procedure;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.impl.criterion.entity.AbstractSqlEntity;
import com.solberix.procedure.routing.Strategy;

public class SqlStrategy implements Strategy<BaseCriteria> {
    @Override
    public boolean match(BaseCriteria criteria) {
        Entity entity = criteria.getEntity();
        return match(entity);
    }

    private boolean match(Entity entity) {
        return entity instanceof AbstractSqlEntity;
    }

}
