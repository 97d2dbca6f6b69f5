/*
 * Accepts single-table entities unconditionally, which ends the recursion started by the other
 * handlers.
 */
package com.solberix.spider.impl.etl.build;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.impl.criterion.entity.AbstractAnalysisEntity;
import com.solberix.spider.direct.struct.DSEntityFacade;

public class SingleEntitySourceSupportHandler implements EntitySourceSupportHandler {
    @Override
    public boolean isSourceSupport(Entity entity) {
        return true;
    }

    @Override
    public boolean match(Entity entity) {
        // Analysis entities are excluded even when they are single tables, so they go to the
        // analysis handler.
        return DSEntityFacade.isSingleTable(entity)
                && !(entity instanceof AbstractAnalysisEntity);
    }
}
