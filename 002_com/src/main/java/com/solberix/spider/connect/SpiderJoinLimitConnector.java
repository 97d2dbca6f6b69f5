/*
 * Handles joins whose root is a limit entity by taking the join sections SpiderJoinConnector
 * builds and trimming them with SourceLimitSelector.
 */
package com.solberix.spider.connect;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.spider.api.SpiderLimitEntity;
import com.solberix.spider.direct.struct.DSJoinEntity;

/**
 * A join whose base table is cut to its first rows: reads the join sections, as few as cover the
 * limit, the last one cut to the rows still needed.
 */
class SpiderJoinLimitConnector extends SpiderJoinConnector {

    @Override
    public boolean test(Entity entity) {
        // Both checks must hold: a join with any other root does not match here, and neither does
        // a limit entity that is not a join.
        return (entity instanceof DSJoinEntity) && (getRoot(entity) instanceof SpiderLimitEntity);
    }

    @Override
    public Executable getExecutable(BaseCriteria baseCriteria) {
        SpiderLimitEntity root = (SpiderLimitEntity) getRoot(baseCriteria.getEntity());
        // The root's limit is applied only after the full join sections are built.
        return new SourceLimitSelector().apply(super.getExecutable(baseCriteria), root.getLimit());
    }
}
