/*
 * Wraps a Lock together with the LockMode it was built for, and logs each acquisition attempt and
 * its outcome around the call to the wrapped lock. Every method delegates to the current lock, so
 * refresh swaps both lock and mode for all later calls. Resource info is read once before
 * acquiring, so the before and after messages name the same resource.
 */
package com.solberix.spider.lock;

import com.solberix.spider.lock.common.model.LockPath;
import com.solberix.spider.lock.common.type.LockMode;
import com.fr.log.FineLoggerFactory;

public class LockFacade {
    private Lock lock;
    private LockMode lockMode;

    public LockFacade(Lock lock, LockMode lockMode) {
        this.lock = lock;
        this.lockMode = lockMode;
    }

    public Lock getLock() {
        return this.lock;
    }

    public LockMode getLockMode() {
        return lockMode;
    }

    /**
     * Swaps in a new lock and mode; the previous lock is not unlocked here, so anything it holds
     * stays held.
     */
    public void refresh(Lock lock, LockMode lockMode){
        this.lock = lock;
        this.lockMode = lockMode;
    }

    public void unlock() {
        lock.unlock();
        FineLoggerFactory.getLogger().info("[LockFacade] Released {} lock for {}", lockMode, lock.getLockResourceInfo());
    }

    public void lock() {
        String info = lock.getLockResourceInfo();
        FineLoggerFactory.getLogger().info("[LockFacade] {} Acquiring for {}", lockMode, info);
        lock.lock();
        FineLoggerFactory.getLogger().info("[LockFacade] {} Acquired for {}", lockMode, info);
    }

    /**
     * Logs Lock.DEFAULT_WAIT_TIME because that is the wait both lock implementations in this
     * package pass to tryLock from waitLock.
     */
    public boolean waitLock(){
        boolean isLock;
        String info = lock.getLockResourceInfo();
        FineLoggerFactory.getLogger().info("[LockFacade] wait({}) {} Acquiring for {}", Lock.DEFAULT_WAIT_TIME, lockMode, info);
        isLock = lock.waitLock();
        if (isLock) {
            FineLoggerFactory.getLogger().info("[LockFacade] wait({}) {} Acquired for {}", Lock.DEFAULT_WAIT_TIME, lockMode, info);
        } else {
            FineLoggerFactory.getLogger().info("[LockFacade] wait({}) {} Failed for {}", Lock.DEFAULT_WAIT_TIME, lockMode, info);
        }
        return isLock;
    }

    public boolean tryLock() {
        boolean isLock;
        String info = lock.getLockResourceInfo();
        FineLoggerFactory.getLogger().info("[LockFacade] try {} Acquiring for {}", lockMode, info);
        isLock = lock.tryLock();
        if (isLock) {
            FineLoggerFactory.getLogger().info("[LockFacade] try {} Acquired for {}", lockMode, info);
        } else {
            FineLoggerFactory.getLogger().info("[LockFacade] try {} Failed for {}", lockMode, info);
        }
        return isLock;
    }

    public boolean tryLock(long time) {
        boolean isLock;
        String info = lock.getLockResourceInfo();
        FineLoggerFactory.getLogger().info("[LockFacade] try({}) {} Acquiring for {}", time, lockMode, info);
        isLock = lock.tryLock(time);
        if (isLock) {
            FineLoggerFactory.getLogger().info("[LockFacade] try({}) {} Acquired for {}", time, lockMode, info);
        } else {
            FineLoggerFactory.getLogger().info("[LockFacade] try({}) {} Failed for {}", time, lockMode, info);
        }
        return isLock;
    }

    /**
     * Chooses by time: negative blocks through lock() and returns true, zero returns true without
     * acquiring anything, positive delegates to tryLock(time); e.g. time 500 waits up to 500 ms
     * and returns that result.
     */
    public boolean lock(long time) {
        boolean result;
        if (time < 0) {
            lock();
            result = true;
        } else if (time == 0) {
            result = true;
        } else {
            result = tryLock(time);
        }
        return result;
    }

    /**
     * Only valid when the wrapped lock is a RecursiveReentrantLock; any other Lock makes the cast
     * throw ClassCastException.
     */
    public LockPath getLockPath() {
        return ((RecursiveReentrantLock) lock).getLockPath();
    }

}
