/*
 * Fallback relation-load strategy. It accepts every join entity and hands the converted join to
 * the update engine's relationLoad, together with the dummy table map taken from the load context
 * at construction. It returns the engine's Future.
 */
package com.solberix.update.core.impl.task.relation;

import com.solberix.common.api.datasource.entity.build.update.LoadContext;
import com.solberix.spider.direct.struct.DSJoinEntity;
import com.solberix.update.core.impl.base.api.engine.UpdateEngineFactory;
import com.fr.log.FineLoggerFactory;

import java.util.Map;
import java.util.concurrent.Future;

/**
 * rebuild when relation load
 */
public class AllRelationLoadProcessor implements RelationLoadProcessor {
    private Map<String, String> dummyMap;

    public AllRelationLoadProcessor(LoadContext loadContext) {
        this.dummyMap = loadContext.getDummyMap();

    }

    /**
     * Always true, so when it is tried after a stricter processor it takes whatever that one
     * rejected.
     */
    @Override
    public boolean match(DSJoinEntity dsJoinEntity) {
        return true;
    }

    @Override
    public Future<Runnable> process(DSJoinEntity dsJoinEntities) {
        FineLoggerFactory.getLogger().info("create Join with AllRelationLoadProcessor {}", dsJoinEntities);
        return UpdateEngineFactory.INSTANCE.provider()
                .relationLoad(transDSJoinEntityToJoinEntity(dsJoinEntities), dummyMap);
    }
}
