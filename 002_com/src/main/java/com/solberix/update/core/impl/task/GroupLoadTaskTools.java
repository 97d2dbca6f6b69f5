/*
 * Renames a dummy table onto the original table's name in the cache DB while holding a write lock
 * on the original. Every lock gathered into the lock map is released in finally, even when the
 * rename throws.
 */
package com.solberix.update.core.impl.task;

import com.solberix.spider.compute.join.util.JoinLockUtil;
import com.solberix.spider.db.DB;
import com.solberix.spider.direct.ExecuteContext;
import com.solberix.spider.lock.LockFacade;

public class GroupLoadTaskTools {

    public static void renameTable(String dummyTable, String originalTable) {
        JoinLockUtil.LockMap lockMap = new JoinLockUtil.LockMap();//promoteOrAddWriteLock方法需要lockMap
        DB db = ExecuteContext.getCacheDB();
        try {
            JoinLockUtil.promoteOrAddWriteLock(db, originalTable, lockMap);
            db.renameTable(dummyTable, originalTable);
        } finally {
            for (LockFacade lockFacade : lockMap.values()) {
                lockFacade.unlock();
            }
        }
    }
}
