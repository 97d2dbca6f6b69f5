/*
 * Source check for relation entities: the primary entity and every attached table entry must each
 * pass the recursive handler lookup.
 */
package com.solberix.spider.impl.etl.build;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.RelationEntity;

public class RelationEntitySourceSupportHandler implements EntitySourceSupportHandler {

    @Override
    public boolean isSourceSupport(Entity entity) {
        RelationEntity relationEntity = (RelationEntity) entity;
        Entity primaryEntity = relationEntity.getPrimaryEntity();
        // The primary entity is checked first, so a failing primary returns false without visiting
        // the attached entries.
        if (!isRecursiveSupport(primaryEntity)) {
            return false;
        }
        return relationEntity.getAttachedTableEntries().stream().allMatch(this::isRecursiveSupport);
    }

    @Override
    public boolean match(Entity entity) {
        return entity instanceof RelationEntity;
    }
}
