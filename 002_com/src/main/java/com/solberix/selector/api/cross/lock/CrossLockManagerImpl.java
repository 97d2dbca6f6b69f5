/*
 * Gives each table alias its own named lock, while a single manager lock guards the
 * alias-to-holder map and its wait counts. lock registers the caller in the holder's count under
 * the manager lock, releases that lock, then blocks on the table lock. The returned CrossLock
 * reverses these steps. It drops the holder from the map once its count reaches zero, and only
 * afterwards unlocks the table lock.
 */
package com.solberix.selector.api.cross.lock;

import com.solberix.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;

public class CrossLockManagerImpl implements CrossLockManager {
    private static final String LOCK_KEY = "CrossLockManager";
    private static final String LOCK_PREFIXED_KEY = "CLM_PREFIXED";
    /**
     * Plain HashMap, read and changed only while thisLock is held.
     */
    private final Map<String, LockHolder> LOCK_MAP = new HashMap<>();
    private final CrossLockCreator lockCreator;

    private Lock thisLock;

    public CrossLockManagerImpl(CrossLockCreator lockCreator) {
        this.lockCreator = lockCreator;
        // 初始化锁操作
        init(lockCreator);
    }

    private void init(CrossLockCreator lockCreator) {
        thisLock = lockCreator.create(LOCK_KEY);
    }

    @Override
    public CrossLock lock(String tableAlias) {
        thisLock.lock();
        LockHolder holder = null;
        try {
            holder = LOCK_MAP.get(tableAlias);
            if (holder == null) {
                holder = new LockHolder(tableAlias);
                LOCK_MAP.put(tableAlias, holder);
            }
            long waitCount = holder.getWaitCount();
            holder.setWaitCount(++waitCount);
        } finally {
            thisLock.unlock();
        }
        // Taken after thisLock is released, so a caller waiting on a busy table does not block
        // other aliases.
        holder.getLock().lock();
        LockHolder finalHolder = holder;
        return () -> {
            thisLock.lock();
            try {
                // 先释放对应的wait count
                long releaseWaitCount = finalHolder.getWaitCount();
                releaseWaitCount--;
                releaseWaitCount = releaseWaitCount < 0 ? 0 : releaseWaitCount;
                finalHolder.setWaitCount(releaseWaitCount);
                // Example: two callers on one alias give a count of 2; the first release leaves 1
                // and keeps the holder, and the second reaches 0 and removes it.
                if (releaseWaitCount <= 0) {
                    LOCK_MAP.remove(tableAlias);
                }
            } finally {
                thisLock.unlock();
            }
            // 释放表对应的锁
            finalHolder.getLock().unlock();
        };
    }

    class LockHolder {
        private final Lock lock;
        private long waitCount = 0;

        public LockHolder(String tableName) {
            this.lock = lockCreator.create(StringUtils.join(LOCK_PREFIXED_KEY, "_", tableName));
        }

        Lock getLock() {
            return lock;
        }

        long getWaitCount() {
            return waitCount;
        }

        void setWaitCount(long waitCount) {
            this.waitCount = waitCount;
        }
    }
}
