/*
 * Pruning contract with two operations: prune a whole relation tree, or judge a single relation on
 * its own.
 */
package com.solberix.update.core.relation.pruning.prune;

import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.update.core.impl.group.meta.RelationTree;

public interface RelationTreePruning {
    /**
     * 关联关系剪枝
     */
    RelationTree pruning(RelationTree relationTree);

    boolean checkRelation(Relation relation);
}
