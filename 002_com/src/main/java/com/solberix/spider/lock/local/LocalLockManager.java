/*
 * Hands out local locks for a path: reads get SHARED mode and writes get EXCLUSIVE mode, and each
 * call wraps the path in a new RecursiveReentrantLock.
 */
package com.solberix.spider.lock.local;

import com.solberix.spider.lock.Lock;
import com.solberix.spider.lock.LockManager;
import com.solberix.spider.lock.RecursiveReentrantLock;
import com.solberix.spider.lock.common.model.LockPath;
import com.solberix.spider.lock.common.type.LockMode;

public class LocalLockManager implements LockManager {

    @Override
    public Lock readLock(LockPath lockPath) {
        return new RecursiveReentrantLock(LockMode.SHARED, lockPath);
    }

    @Override
    public Lock writeLock(LockPath lockPath) {
        return new RecursiveReentrantLock(LockMode.EXCLUSIVE, lockPath);
    }


}
