/*
 * Rewrites the leaf table names of a join tree to their dummy form where that dummy table is
 * listed, builds the relation with RelationGenerator, and records the cache name produced. The
 * constructor keeps the caller's list and maps by reference, so each generate call adds an entry
 * the caller can read in relationNameMap.
 */
package com.solberix.spider.db.table.sync.loading;

import com.solberix.spider.compute.join.relation.RelationGenerator;
import com.solberix.spider.compute.join.struct.JoinCacheName;
import com.solberix.spider.db.table.sync.common.util.DummyNameHelper;
import com.solberix.spider.direct.struct.DSEntityFacade;
import com.solberix.spider.direct.struct.DSJoinEntity;
import com.solberix.spider.lock.LockFacade;

import java.util.List;
import java.util.Map;

public class DummyRelationGenerator {
    private Map<String, String> relationNameMap;
    private Map<String, LockFacade> lockMap;
    private List<String> dummyTables;

    DummyRelationGenerator(List<String> dummyTables, Map<String, String> relationNameMap, Map<String, LockFacade> lockMap) {
        this.dummyTables = dummyTables;
        this.relationNameMap = relationNameMap;
        this.lockMap = lockMap;
    }

    public void generate(DSJoinEntity joinEntity) {
        // The relation name is read before rebuildEntity mutates the tree, so the map key reflects
        // the original table names.
        String originalRelation = DSEntityFacade.getRelationName(joinEntity);
        rebuildEntity(joinEntity);
        RelationGenerator relationGenerator = new RelationGenerator(joinEntity, lockMap);
        JoinCacheName joinCacheName = relationGenerator.generate();
        relationNameMap.put(originalRelation, joinCacheName.getCacheName());
    }

    /**
     * Works children first, then renames non-join leaves in place. A leaf orders becomes
     * dummyorders only if dummyTables contains dummyorders.
     */
    private void rebuildEntity(DSJoinEntity joinEntity) {
        if (joinEntity.getLeftEntity() instanceof DSJoinEntity) {
            rebuildEntity((DSJoinEntity) joinEntity.getLeftEntity());
        }
        if (joinEntity.getRightEntity() instanceof DSJoinEntity) {
            rebuildEntity((DSJoinEntity) joinEntity.getRightEntity());
        }
        if (!(joinEntity.getLeftEntity() instanceof DSJoinEntity)) {
            String dummyName = DummyNameHelper.addDummy(joinEntity.getLeftEntity().getTableName());
            if (dummyTables.contains(dummyName)) {
                joinEntity.getLeftEntity().setTableName(dummyName);
            }
        }

        if (!(joinEntity.getRightEntity() instanceof DSJoinEntity)) {
            String dummyName = DummyNameHelper.addDummy(joinEntity.getRightEntity().getTableName());
            if (dummyTables.contains(dummyName)) {
                joinEntity.getRightEntity().setTableName(dummyName);
            }
        }
    }
}
