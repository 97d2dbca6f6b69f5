/*
 * Accepts the criteria when the base criteria's entity is a SpiderEntity, or a JoinEntity whose
 * members are all SpiderEntity. Any other entity is logged at debug level and rejected.
 */
package com.solberix.booster.flow.strategy;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.spider.api.SpiderEntity;
import com.fr.log.FineLoggerFactory;

public class EntityRule implements Rule<BICriteria> {

    @Override
    public boolean match(BICriteria biCriteria) {
        Entity entity = biCriteria.getBaseCriteria().getEntity();
        if(isSingleTable(entity)){
            return true;
        }
        // Every member of the join must itself be a SpiderEntity. A member that is another kind of
        // entity fails the check. A join with no members passes, since allMatch on an empty stream
        // is true.
        if (entity instanceof JoinEntity && isLegalJoinEntity((JoinEntity) entity)) {
            return true;
        }
        FineLoggerFactory.getLogger().debug("[Spider-Paging] miss match entity {}", entity);
        return false;
    }

    @Override
    public boolean breakWhileTrue() {
        return false;
    }

    private boolean isLegalJoinEntity(JoinEntity joinEntity) {
        return joinEntity.getEntities().stream().allMatch(this::isSingleTable);
    }

    private boolean isSingleTable(Entity entity){
        return entity instanceof SpiderEntity;
    }
}
