/*
 * Base for satellite merges: merge takes a write lock on a path made of "merge" and the table and
 * satellite names, runs the subclass's doMerge only if waitLock reports success, and unlocks in a
 * finally block.
 */
package com.solberix.spider.db.merge;

import com.solberix.spider.db.DB;
import com.solberix.spider.db.platform.Platform;
import com.solberix.spider.lock.LockFacade;
import com.solberix.spider.lock.common.model.LockPath;
import com.fr.log.FineLoggerFactory;

public abstract class SatelliteMergeWorker {
    static final String mergeLockPrefix = "merge";
    protected DB db;
    protected String tableName;
    protected String satelliteName;
    protected Platform platform;

    SatelliteMergeWorker(DB db, String tableName, String satelliteName) {
        this.db = db;
        this.tableName = tableName;
        this.satelliteName = satelliteName;
        this.platform = db.getPlatform();
    }

    void merge() {
        LockFacade mergeLock = db.writeLock(new LockPath(mergeLockPrefix, tableName, satelliteName));
        try {
            // When the lock cannot be obtained the merge is skipped with a warning, not retried.
            if (mergeLock.waitLock()) {
                doMerge();
            } else {
                FineLoggerFactory.getLogger().warn("Unable to acquire lock for merging:" + tableName + "." + satelliteName);
            }
        } finally {
            mergeLock.unlock();
        }
    }

    protected abstract void doMerge();
}
