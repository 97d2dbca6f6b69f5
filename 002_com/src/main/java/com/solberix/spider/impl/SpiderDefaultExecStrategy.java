/*
 * Decides whether a criteria fits the default engine. A single entity must be a SpiderEntity,
 * SpiderLimitEntity, SpiderDataModelEntity or SourceEntity. A join qualifies only if every joined
 * entity is one of these types and all of them share one concrete class.
 */
package com.solberix.spider.impl;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.api.criterion.entity.SourceEntity;
import com.solberix.spider.api.SpiderDataModelEntity;
import com.solberix.spider.api.SpiderEntity;
import com.solberix.spider.api.SpiderLimitEntity;

import java.util.List;
import java.util.function.Predicate;

public class SpiderDefaultExecStrategy implements Predicate<BaseCriteria> {
    @Override
    public boolean test(BaseCriteria baseCriteria) {
        if (baseCriteria.getEntity() instanceof JoinEntity) {
            List<Entity> entities = ((JoinEntity) baseCriteria.getEntity()).getEntities();
            // Example: two SpiderEntity parts pass, but a SpiderEntity joined with a SourceEntity
            // fails, because the distinct class count is 2. An empty join list fails because the
            // count is 0.
            return entities.stream().allMatch(this::isSpiderSupportEntity) && entities.stream().map(Object::getClass).distinct().count() == 1;
        }
        return isSpiderSupportEntity(baseCriteria.getEntity());
    }

    private boolean isSpiderSupportEntity(Entity entity) {
        return entity instanceof SpiderEntity || entity instanceof SpiderLimitEntity || entity instanceof SpiderDataModelEntity || entity instanceof SourceEntity;
    }
}
