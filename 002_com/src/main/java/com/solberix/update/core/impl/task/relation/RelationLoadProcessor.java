/*
 * Strategy contract for relation loading: match says whether an implementation handles a join
 * entity, process starts its load, and the default method converts the entity to a JoinEntity.
 */
package com.solberix.update.core.impl.task.relation;

import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.spider.compute.join.hashed.JoinEntityManager;
import com.solberix.spider.direct.struct.DSJoinEntity;

import java.util.concurrent.Future;

public interface RelationLoadProcessor {
    boolean match(DSJoinEntity dsJoinEntity);

    Future<Runnable> process(DSJoinEntity dsJoinEntity);

    default JoinEntity transDSJoinEntityToJoinEntity(DSJoinEntity dsJoinEntities) {
        return JoinEntityManager.INSTANCE.transformDSJoinEntity(dsJoinEntities);
    }
}
