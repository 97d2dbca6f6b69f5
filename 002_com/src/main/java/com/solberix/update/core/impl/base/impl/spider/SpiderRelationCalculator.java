/*
 * Builds the join cache for one JoinEntity on a background task and returns the Runnable produced
 * by JoinCacheGenerator. generateFull rebuilds the whole relation. generatePartly passes the
 * modified-table set so only affected parts are regenerated. Both use the same name map.
 */
package com.solberix.update.core.impl.base.impl.spider;

import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.base.concurrent.future.FutureFactory;
import com.solberix.spider.compute.join.hashed.JoinEntityManager;
import com.solberix.spider.db.table.sync.loading.JoinCacheGenerator;
import com.solberix.spider.direct.struct.DSJoinEntity;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;

public class SpiderRelationCalculator {
    private JoinEntity joinEntity;
    private Map<String, String> dummyMap;
    private Set<String> modifyIfDummyTables;


    public SpiderRelationCalculator(JoinEntity joinEntity, Map<String, String> dummyMap, Set<String> modifyIfDummyTables) {
        this.joinEntity = joinEntity;
        this.dummyMap = dummyMap;
        this.modifyIfDummyTables = modifyIfDummyTables;
    }

    public Future<Runnable> generatePartly() {
        return FutureFactory.supplyAsync(
                () -> JoinCacheGenerator.generateOnePartly(buildDsJoinEntities(joinEntity), modifyIfDummyTables, dummyMap));
    }

    /**
     * Called inside each async supplier, so the conversion happens when the task runs and is
     * repeated per call.
     */
    private DSJoinEntity buildDsJoinEntities(JoinEntity joinEntity) {
        return JoinEntityManager.INSTANCE.transformDirectJoinEntity(joinEntity);
    }

    public Future<Runnable> generateFull() {
        return FutureFactory.supplyAsync(
                () -> JoinCacheGenerator.generateOne(dummyMap, buildDsJoinEntities(joinEntity)));
    }
}
