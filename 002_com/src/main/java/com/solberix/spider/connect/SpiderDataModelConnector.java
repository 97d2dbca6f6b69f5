/*
 * Serves data-model entities as one section that wraps the entity's data model and fields. It does
 * no locking and reports a constant version.
 */
package com.solberix.spider.connect;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.spider.api.SpiderDataModelEntity;
import com.solberix.spider.model.DataModelColumnRandomReadable;
import com.solberix.spider.procedure.ReadLock;

import java.util.Collections;
import java.util.function.LongSupplier;

class SpiderDataModelConnector extends PredicatedSpiderConnector {
    @Override
    public boolean test(Entity entity) {
        return entity instanceof SpiderDataModelEntity;
    }

    @Override
    public ReadLock getReadLock(Entity entity) {
        // Both lock methods do nothing, so callers never wait or fail on a data-model read.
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
        // The version stays at 0, so it never signals a change.
        return () -> 0L;
    }

    @Override
    public Executable getExecutable(BaseCriteria baseCriteria) {
        // The cast relies on test having accepted the entity; any other entity type would fail
        // here.
        SpiderDataModelEntity entity = (SpiderDataModelEntity) baseCriteria.getEntity();
        return new SectionsExecutable(Collections.singletonList(new DataModelColumnRandomReadable(entity.getDataModel(), entity.getFields())));
    }

}
