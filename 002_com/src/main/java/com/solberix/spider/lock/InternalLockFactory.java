/*
 * Builds the InternalLock behind each ReentrantLock; every call returns a new
 * LocalNotifyInternalLock for the given lock object.
 */
package com.solberix.spider.lock;

import com.solberix.spider.lock.common.model.LockObject;
import com.solberix.spider.lock.local.LocalNotifyInternalLock;

/**
 * 获取锁对象的工厂类，目前总是返回本地锁对象
 *
 * @see InternalLock 实现锁的接口
 */

class InternalLockFactory {

    static InternalLock buildInternalLock(LockObject lockObj) {

        // 本地模式
        return new LocalNotifyInternalLock(lockObj);
    }
}
