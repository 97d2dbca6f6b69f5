/*
 * Routing test for server table data: a criterion matches when its entity is a TableDataEntity, as
 * built by the server driver.
 */
package com.solberix.spider.common.impl.datasource.server;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.procedure.routing.Strategy;
import com.solberix.spider.common.impl.datasource.server.entity.TableDataEntity;

public class ServerStrategy implements Strategy<BaseCriteria> {
    @Override
    public boolean match(BaseCriteria criteria) {
        return criteria.getEntity() instanceof TableDataEntity;
    }
}
