/*
 * Picks the relation check strategy for a task and returns its result: a pair of the table id and
 * a set of relations. Strategies are tried in the order the constructor adds them, and the first
 * whose match accepts the task is used. Both strategies share the same JoinCacheMeta.
 */
package com.solberix.update.core.configsync.relation;

import com.solberix.base.tuple.Pair;
import com.solberix.exception.EngineException;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.configsync.relation.strategy.AbstractRelationCheckStrategy;
import com.solberix.update.core.configsync.relation.strategy.ClearRelationCheckStrategy;
import com.solberix.update.core.configsync.relation.strategy.PrimaryTableRelationCheckStrategy;
import com.solberix.update.core.impl.group.meta.JoinCacheMeta;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 检查所有关联节点，看是否还有效，或已变更
 *
 */
public class RelationCheckHandler {

    /**
     * The two strategies test the same root relation flag in opposite ways, true versus absent or
     * false. So at most one of them accepts a given task.
     */
    private List<AbstractRelationCheckStrategy> checkStrategies = new ArrayList<>();

    public RelationCheckHandler(JoinCacheMeta joinCacheMeta) {
        checkStrategies.add(new PrimaryTableRelationCheckStrategy(joinCacheMeta));
        checkStrategies.add(new ClearRelationCheckStrategy(joinCacheMeta));
    }

    public Pair<String, Set<Relation>> checkRelations(TaskInfoBO taskInfoBO) {
        AbstractRelationCheckStrategy strategy = findCheckStrategy(taskInfoBO);
        return strategy.process(taskInfoBO);
    }

    /**
     * Throws EngineException when no strategy accepts the task, rather than returning null.
     */
    private AbstractRelationCheckStrategy findCheckStrategy(TaskInfoBO taskInfo) {
        return checkStrategies.stream()
                .filter(s -> s.match(taskInfo))
                .findFirst()
                .orElseThrow(() -> new EngineException("can not find strategy"));
    }


}
