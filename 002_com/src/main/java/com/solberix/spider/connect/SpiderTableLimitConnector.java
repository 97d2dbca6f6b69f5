/*
 * Handles a SpiderLimitEntity by working on the table it wraps: the lock and version come from
 * that table, and the table's sections are read and then trimmed with SourceLimitSelector to the
 * limit.
 */
package com.solberix.spider.connect;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.spider.api.SpiderEntity;
import com.solberix.spider.api.SpiderLimitEntity;
import com.solberix.spider.direct.struct.DSEntityFacade;
import com.solberix.spider.procedure.ReadLock;
import com.solberix.spider.procedure.SingleReadLock;

import java.util.function.LongSupplier;
import java.util.stream.Collectors;

/**
 * A stored table cut to its first rows: reads the table's sections, as few as cover the limit,
 * the last one cut to the rows still needed.
 */
class SpiderTableLimitConnector extends PredicatedSpiderConnector {

    @Override
    public boolean test(Entity entity) {
        return entity instanceof SpiderLimitEntity;
    }

    @Override
    public ReadLock getReadLock(Entity entity) {
        // Locks the wrapped table, not the limit entity itself.
        return new SingleReadLock(((SpiderLimitEntity) entity).getEntity());
    }

    @Override
    public LongSupplier versionSupplier(Entity entity) {
        // The table is taken once, outside the lambda; each call of the supplier then reads that
        // table's current modify time.
        SpiderEntity table = ((SpiderLimitEntity) entity).getEntity();
        return () -> DSEntityFacade.getTableInfo(table).getModifyTime();
    }

    @Override
    public Executable getExecutable(BaseCriteria baseCriteria) {
        SpiderLimitEntity limitEntity = (SpiderLimitEntity) baseCriteria.getEntity();
        SpiderEntity table = limitEntity.getEntity();
        // Copies the criteria with the entity swapped for the table, so section stores are chosen
        // for the table while the other criteria settings carry over.
        BaseCriteria tableCriteria = new BaseCriteriaBuilder(baseCriteria).setEntity(table).build();
        Executable full = new SectionsExecutable(DSEntityFacade.getComputeSectionStores(tableCriteria).stream()
                .map(sectionStore -> sectionStore.getColumnRandomReadable(table))
                .collect(Collectors.toList()));
        // Trimming happens only after a reader exists for every section store.
        return new SourceLimitSelector().apply(full, limitEntity.getLimit());
    }
}
