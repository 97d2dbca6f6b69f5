/*
 * Hands out per-table locks; calling release on the returned CrossLock ends the hold.
 */
package com.solberix.selector.api.cross.lock;

public interface CrossLockManager {

    /**
     * 锁直接使用表名
     */
    CrossLock lock(String tableAlias);

    interface CrossLock {
        void release();
    }

}
