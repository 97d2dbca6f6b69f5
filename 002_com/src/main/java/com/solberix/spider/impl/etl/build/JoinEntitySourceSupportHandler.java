/*
 * Source check for join entities: supported only when each joined entity is a spider data-source
 * table.
 */
package com.solberix.spider.impl.etl.build;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.spider.direct.struct.DSEntityFacade;

public class JoinEntitySourceSupportHandler implements EntitySourceSupportHandler {

    @Override
    public boolean isSourceSupport(Entity entity) {
        JoinEntity joinEntity = (JoinEntity) entity;
        // No recursion here; each sub-entity must itself pass DSEntityFacade.isSpiderDSTable.
        return joinEntity.getEntities().stream().allMatch(DSEntityFacade::isSpiderDSTable);
    }

    @Override
    public boolean match(Entity entity) {
        return entity instanceof JoinEntity;
    }
}
