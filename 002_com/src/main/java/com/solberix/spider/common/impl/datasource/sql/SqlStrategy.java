/*
 * Decides whether criteria are routed to the SQL procedure. It matches only when the criteria's
 * entity is an AbstractSqlEntity, so a null entity does not match.
 */
package com.solberix.spider.common.impl.datasource.sql;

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
        return (entity instanceof AbstractSqlEntity);
    }
}
