package com.solberix.spider.lock;

import com.solberix.spider.lock.common.model.LockPath;

import java.io.Serializable;

/**
 * Hands out shared (read) or exclusive (write) locks for a LockPath.
 */
public interface LockManager extends Serializable {
    /**
     * 共享锁
     *
     * @param lockPath 锁路径
     * @return lock
     */
    Lock readLock(LockPath lockPath);

    /**
     * 独占锁
     *
     * @param lockPath 锁路径
     * @return lock
     */
    Lock writeLock(LockPath lockPath);


}
