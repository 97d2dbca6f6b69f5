/*
 * Serves plain source entities the same way as data-model entities: one section over the entity's
 * data model and fields, no locking and a constant version. It logs a warning on each executable
 * request.
 */
package com.solberix.spider.connect;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.SourceEntity;
import com.solberix.spider.model.DataModelColumnRandomReadable;
import com.solberix.spider.procedure.ReadLock;
import com.fr.log.FineLoggerFactory;

import java.util.Collections;
import java.util.function.LongSupplier;

class SpiderSourceConnector extends PredicatedSpiderConnector {
    @Override
    public boolean test(Entity entity) {
        return entity instanceof SourceEntity;
    }

    @Override
    public ReadLock getReadLock(Entity entity) {
        // Both methods are empty, so reading a source entity never blocks or throws on locking.
        return new ReadLock() {
            @Override
            public void waitLockOrThrow() {

            }

            @Override
            public void unlock() {

            }
        };
    }

    @Override
    public LongSupplier versionSupplier(Entity entity) {
        // A constant 0 means the version never changes for source entities.
        return () -> 0L;
    }

    @Override
    public Executable getExecutable(BaseCriteria baseCriteria) {
        SourceEntity entity = (SourceEntity) baseCriteria.getEntity();
        // The warning is logged on every call, so frequent source-entity queries will fill the
        // log.
        FineLoggerFactory.getLogger().warn("it's strongly recommended to use SpiderDataModelEntity instead of SourceEntity: {} !!!",entity.getClass().getSimpleName());
        return new SectionsExecutable(Collections.singletonList(new DataModelColumnRandomReadable(entity.getDataModel(), entity.getFields())));
    }
}
