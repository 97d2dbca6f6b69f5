/*
 * Handles a single stored table that is not a limit entity: it locks that table, reports the
 * table's modify time as the version, and turns each section store chosen for the criteria into a
 * section reader.
 */
package com.solberix.spider.connect;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.spider.api.SpiderLimitEntity;
import com.solberix.spider.direct.struct.DSEntity;
import com.solberix.spider.direct.struct.DSEntityFacade;
import com.solberix.spider.procedure.ReadLock;
import com.solberix.spider.procedure.SingleReadLock;

import java.util.function.LongSupplier;
import java.util.stream.Collectors;

/**
 * A single stored table: reads its sections under the table's read lock.
 */
class SpiderTableConnector extends PredicatedSpiderConnector {

    @Override
    public boolean test(Entity entity) {
        // Limit entities are excluded here; SpiderTableLimitConnector matches them.
        return DSEntityFacade.isSpiderSingleDSTable(entity) && !(entity instanceof SpiderLimitEntity);
    }

    @Override
    public ReadLock getReadLock(Entity entity) {
        return new SingleReadLock((DSEntity) entity);
    }

    @Override
    public LongSupplier versionSupplier(Entity entity) {
        // The lambda reads the table info on each call, so the version follows later updates
        // instead of a value fixed when the supplier is made.
        return () -> DSEntityFacade.getTableInfo((DSEntity) entity).getModifyTime();
    }

    @Override
    public Executable getExecutable(BaseCriteria baseCriteria) {
        // Each section store yields one reader for the criteria's entity, kept in the order the
        // stores are returned.
        return new SectionsExecutable(DSEntityFacade.getComputeSectionStores(baseCriteria).stream()
                .map(sectionStore -> sectionStore.getColumnRandomReadable(baseCriteria.getEntity()))
                .collect(Collectors.toList()));
    }
}
