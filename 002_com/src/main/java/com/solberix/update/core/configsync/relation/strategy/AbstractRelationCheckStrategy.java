/*
 * Base for the relation check strategies. Each subclass uses match to decide whether it handles a
 * task, and process to return the table id with a set of relations. Both read their flags from the
 * JoinCacheMeta shared through this class.
 */
package com.solberix.update.core.configsync.relation.strategy;

import com.solberix.base.tuple.Pair;
import com.solberix.procedure.Procedure;
import com.solberix.procedure.routing.Strategy;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.impl.group.meta.JoinCacheMeta;
import com.fr.log.FineLoggerFactory;

import java.util.Set;

public abstract class AbstractRelationCheckStrategy implements
        Strategy<TaskInfoBO>,
        Procedure<TaskInfoBO, Pair<String, Set<Relation>>> {
    protected JoinCacheMeta joinCacheMeta;

    public AbstractRelationCheckStrategy(JoinCacheMeta joinCacheMeta) {
        this.joinCacheMeta = joinCacheMeta;
    }

    protected void printLog(TaskInfoBO taskInfo) {
        // Logging failures are caught here so that printLog does not stop a strategy's processing.
        try {
            FineLoggerFactory.getLogger().info("Table {} match Relation Sync Strategy: {}",
                    taskInfo.transferName(), this.getClass().getSimpleName());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }

}
