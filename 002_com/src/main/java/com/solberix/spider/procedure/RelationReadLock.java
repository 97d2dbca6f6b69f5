/*
 * Takes read locks on the two tables a join depends on, the left child entity's table and the join
 * entity's own table, and releases them together. The constructor only gathers LockFacade objects
 * into lockMap through JoinLockUtil. Nothing is held until waitLockOrThrow succeeds, and unlock
 * hands the same map back to JoinLockUtil for release.
 */
package com.solberix.spider.procedure;

import com.solberix.spider.common.exception.DSLockNotAcquiredException;
import com.solberix.spider.compute.join.util.JoinLockUtil;
import com.solberix.spider.db.DB;
import com.solberix.spider.direct.struct.DSEntity;
import com.solberix.spider.direct.struct.DSEntityFacade;
import com.solberix.spider.direct.struct.DSJoinEntity;
import com.solberix.spider.lock.LockFacade;
import com.fr.log.FineLoggerFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 给左表和关联表加读锁，并释放
 */
public class RelationReadLock implements ReadLock {
    private Map<String, LockFacade> lockMap = new HashMap<>();

    public RelationReadLock(DSJoinEntity joinEntity) {
        init(joinEntity);
    }

    /**
     * Both locks come from the join entity's DB, so the left table is locked in that DB too.
     */
    private void init(DSJoinEntity joinEntity) {
        DSEntity leftEntity = DSEntityFacade.getLeftChildEntity(joinEntity);
        DB db = joinEntity.getDB();
        JoinLockUtil.putReadLock(db, leftEntity.getTableName(), lockMap);
        JoinLockUtil.putReadLock(db, joinEntity.getTableName(), lockMap);
    }

    @Override
    public void waitLockOrThrow() {
        long start = System.currentTimeMillis();
        // A false result from acquireReadLocks becomes DSLockNotAcquiredException, and the
        // elapsed-time log line is written only on success.
        if (!JoinLockUtil.acquireReadLocks(lockMap)) {
            throw new DSLockNotAcquiredException("cannot acquire all locks used in relation");
        }
        FineLoggerFactory.getLogger().info("Acquire relationReadLock cost: {}ms", System.currentTimeMillis() - start);
    }

    @Override
    public void unlock() {
        JoinLockUtil.releaseLocks(lockMap);
    }

}
