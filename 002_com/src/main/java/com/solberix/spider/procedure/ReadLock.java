/*
 * Contract for a read lock: block until it is acquired or throw, then release it.
 */
package com.solberix.spider.procedure;

public interface ReadLock {
    /**
     * 如获取不到目标，抛出异常
     */
    void waitLockOrThrow();

    /**
     * 释放锁
     */
    void unlock();
}
