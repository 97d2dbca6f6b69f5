/*
 * Serves join entities whose left child is not a limit entity, treating that left child as the
 * root. It builds one section per join section supplier and uses a relation read lock. The version
 * comes from the root table's modification time.
 */
package com.solberix.spider.connect;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.spider.api.SpiderLimitEntity;
import com.solberix.spider.direct.struct.DSEntity;
import com.solberix.spider.direct.struct.DSEntityFacade;
import com.solberix.spider.direct.struct.DSJoinEntity;
import com.solberix.spider.procedure.ReadLock;
import com.solberix.spider.procedure.RelationReadLock;

import java.util.function.LongSupplier;
import java.util.stream.Collectors;

class SpiderJoinConnector extends PredicatedSpiderConnector {
    @Override
    public boolean test(Entity entity) {
        // Joins rooted at a limit entity are refused here and left to connectors later in the pick
        // list.
        return (entity instanceof DSJoinEntity) && !(getRoot(entity) instanceof SpiderLimitEntity);
    }

    @Override
    public ReadLock getReadLock(Entity entity) {
        return new RelationReadLock((DSJoinEntity) entity);
    }

    @Override
    public LongSupplier versionSupplier(Entity entity) {
        // The modification time is looked up each time the supplier is called, not when the
        // supplier is created.
        return () -> DSEntityFacade.getTableInfo(getRoot(entity)).getModifyTime();
    }

    protected DSEntity getRoot(Entity entity) {
        return DSEntityFacade.getLeftChildEntity(((DSJoinEntity) entity));
    }

    @Override
    public Executable getExecutable(BaseCriteria baseCriteria) {
        // Each section supplier receives the whole join entity, so the executable holds one
        // readable per supplier, in supplier order.
        return new SectionsExecutable(DSEntityFacade.getJoinSectionSuppliers((DSJoinEntity) baseCriteria.getEntity()).stream()
                .map(sectionSupplier -> sectionSupplier.getColumnRandomReadable(baseCriteria.getEntity()))
                .collect(Collectors.toList()));
    }
}
