package com.solberix.spider.lock;

import com.solberix.spider.lock.common.model.LockInfo;

/**
 * Backend that takes and releases one LockObject; ReentrantLock adds per-thread reentrancy on top
 * of it.
 */
public interface InternalLock {
    /**
     * 获得锁对象
     *
     * @param startTime         调用acquire的时间戳
     * @param maxWaitMillis     锁等待的最大时间
     */
    LockInfo acquireLock(Long startTime, Long maxWaitMillis) throws Exception;

    /**
     * 尝试获得锁对象
     */
    LockInfo tryAcquireLock() throws Exception;

    /**
     * 释放锁
     *
     * @param lockInfo 要释放的锁信息
     */
    void releaseLock(LockInfo lockInfo) throws Exception;

}
