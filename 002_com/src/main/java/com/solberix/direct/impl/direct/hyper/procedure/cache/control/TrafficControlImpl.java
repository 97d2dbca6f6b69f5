/*
 * Serializes work per key. offer finds or creates a ReentrantLock for the key in a shared map and
 * waits for it up to the configured direct SQL query timeout, in seconds. It returns a handle
 * whose release unlocks the lock and may drop the map entry. All map reads, inserts and removals
 * run while holding this object's monitor, so creating an entry and cleaning one up cannot
 * interleave. Removing free entries keeps the map from holding a lock for every key ever offered.
 */
package com.solberix.direct.impl.direct.hyper.procedure.cache.control;

import com.solberix.config.SystemConfigManager;
import com.solberix.exception.SqlEngineException;
import com.solberix.selector.exception.SqlInterruptedException;
import com.solberix.selector.exception.SqlTimeoutException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TrafficControlImpl implements TrafficControl {
    private Map<Object, Lock> lockMap = new ConcurrentHashMap<>();

    @Override
    public TrafficControlLock offer(Object key) {
        Lock lock;
        synchronized (this) {
            lock = lockMap.get(key);
            if (lock == null) {
                lock = new ReentrantLock();
                lockMap.put(key, lock);
            }
        }
        try {
            // The wait happens outside the monitor, so a blocked key does not stall offers for
            // other keys. On timeout or interrupt the caller gets a SqlEngineException and holds
            // nothing.
            boolean isLock = lock.tryLock(SystemConfigManager.getSystemConfig().getDirectSqlQueryTimeout(), TimeUnit.SECONDS);
            if (!isLock) {
                throw new SqlEngineException(new SqlTimeoutException());
            }
        } catch (InterruptedException e) {
            throw new SqlEngineException(new SqlInterruptedException());
        }
        // The entry may have been removed while this thread waited; then take the current lock instead.
        boolean stale;
        synchronized (this) {
            stale = lockMap.get(key) != lock;
        }
        if (stale) {
            lock.unlock();
            // Retries against the entry now in the map, and each retry waits up to the full
            // timeout again.
            return offer(key);
        }
        Lock innerLock = lock;
        TrafficControlImpl that = this;
        // The handle must be released once, by the acquiring thread, since unlocking a
        // ReentrantLock the caller does not hold throws IllegalMonitorStateException.
        return () -> {
            innerLock.unlock();
            synchronized (that) {
                // If tryLock succeeds under the monitor, no other thread holds the lock, so the
                // entry is removed. A thread still waiting on the old lock will later see it as
                // stale and retry.
                if (innerLock.tryLock()) {
                    innerLock.unlock();
                    lockMap.remove(key);
                }
            }
        };
    }

    @Override
    public boolean isEmpty() {
        synchronized (this) {
            return lockMap.isEmpty();
        }
    }
}
