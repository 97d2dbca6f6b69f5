/*
 * Read lock on one entity's table. The constructor gets a LockFacade from the entity's DB, keyed
 * by a LockPath of the table name. waitLockOrThrow turns a false waitLock into
 * DSLockNotAcquiredException and logs how long acquisition took, and unlock releases the lock.
 */
package com.solberix.spider.procedure;

import com.solberix.spider.common.exception.DSLockNotAcquiredException;
import com.solberix.spider.direct.struct.DSEntity;
import com.solberix.spider.lock.LockFacade;
import com.solberix.spider.lock.common.model.LockPath;
import com.fr.log.FineLoggerFactory;

public class SingleReadLock implements ReadLock {
    private LockFacade lock;
    /**
     * Kept only for the exception message and the timing log.
     */
    private String tableName;

    public SingleReadLock(DSEntity entity) {
        lock = entity.getDB().readLock(new LockPath(entity.getTableName()));
        tableName = entity.getTableName();
    }


    @Override
    public void waitLockOrThrow() {
        long start = System.currentTimeMillis();
        if (!lock.waitLock()) {
            throw new DSLockNotAcquiredException("cannot acquire lock for table : " + tableName);
        }
        FineLoggerFactory.getLogger().info("Acquire singleReadLock for table {} cost: {}ms", tableName, System.currentTimeMillis() - start);
    }

    @Override
    public void unlock() {
        lock.unlock();
    }
}
