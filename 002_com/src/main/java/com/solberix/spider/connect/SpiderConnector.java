/*
 * Contract that a query uses against stored data: take the entity's ReadLock, check its version,
 * and get the Executable of sections for the criteria.
 */
package com.solberix.spider.connect;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.spider.procedure.ReadLock;

import java.util.function.LongSupplier;

/**
 * Connects a query to the stored data of its entity: the lock to hold while reading, the data
 * version, and the sections to compute on.
 */
public interface SpiderConnector {

    ReadLock getReadLock(Entity entity);

    /**
     * @return the version (modify time) of the entity's data, read on each call
     */
    LongSupplier versionSupplier(Entity entity);

    /**
     * Takes the whole criteria, not only its entity.
     */
    Executable getExecutable(BaseCriteria baseCriteria);
}
