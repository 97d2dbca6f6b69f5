/*
 * Makes an InternalLock reentrant per thread by keeping the LockInfo each thread obtained in a
 * concurrent map. A thread that already has an entry only increments its lockCount on any acquire
 * call; otherwise the internal lock is asked for a new LockInfo, which is stored on success.
 * unlock decrements the count and calls releaseLock, then drops the map entry, only when the count
 * reaches exactly zero.
 */
package com.solberix.spider.lock;

import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.spider.common.exception.DSLockNotAcquiredException;
import com.solberix.spider.lock.common.model.LockInfo;
import com.solberix.spider.lock.common.model.LockObject;
import com.fr.log.FineLoggerFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReentrantLock implements Lock {
    private InternalLock internalLock;
    /**
     * Keyed by owning thread; an entry exists only between a successful acquire and the unlock
     * that brings its count to zero.
     */
    private Map<Thread, LockInfo> lockMap = new ConcurrentHashMap<>();

    public ReentrantLock(LockObject lockObject) {
        this.internalLock = InternalLockFactory.buildInternalLock(lockObject);
    }

    @Override
    public void lock() {
        LockInfo lockInfo = lockMap.get(Thread.currentThread());
        if (lockInfo != null) {
            // 当前线程已经获得了锁
            lockInfo.lockCount.incrementAndGet();
            return;
        }
        try {
            // Passes null as the maximum wait, unlike tryLock(long); any failure is converted by
            // the exception handler and thrown as DSLockNotAcquiredException.
            lockInfo = internalLock.acquireLock(System.currentTimeMillis(), null);
            lockMap.put(Thread.currentThread(), lockInfo);
        } catch (Exception e) {
            throw new DSLockNotAcquiredException(EngineExceptionHandlerManager.INSTANCE.handle(e));
        }
    }

    @Override
    public boolean tryLock() {
        LockInfo lockInfo = lockMap.get(Thread.currentThread());
        if (lockInfo != null) {
            // 当前线程已经获得了锁
            lockInfo.lockCount.incrementAndGet();
            return true;
        }
        try {
            lockInfo = internalLock.tryAcquireLock();
        } catch (Exception e) {
            // Exceptions from the internal lock are reported as a plain failure, with nothing
            // stored in the map.
            return false;
        }
        // 获得了目标锁
        if (lockInfo != null) {
            lockMap.put(Thread.currentThread(), lockInfo);
            return true;
        }
        return false;
    }

    @Override
    public boolean tryLock(long waitTime) {
        LockInfo lockInfo = lockMap.get(Thread.currentThread());
        if (lockInfo != null) {
            // 当前线程已经获得了锁
            lockInfo.lockCount.incrementAndGet();
            return true;
        }
        try {
            lockInfo = internalLock.acquireLock(System.currentTimeMillis(), waitTime);
        } catch (Exception e) {
            return false;
        }
        // 获得了目标锁
        if (lockInfo != null) {
            lockMap.put(Thread.currentThread(), lockInfo);
            return true;
        }
        return false;
    }

    @Override
    public void unlock() {
        LockInfo lockInfo = lockMap.get(Thread.currentThread());
        if (lockInfo == null) {
            return;
        }
        int lockCount = lockInfo.lockCount.decrementAndGet();
        if (lockCount > 0) {
            return;
        }
        // A negative count means more unlocks than acquires; nothing is released in that case.
        if (lockCount < 0) {
            return;
        }
        try {
            internalLock.releaseLock(lockInfo);
        } catch (Exception e) {
            // A failed release is only logged; the map entry is still removed below, so this
            // thread acquires afresh next time.
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        lockMap.remove(Thread.currentThread());
    }

    /**
     * 在默认等待时间内尝试上锁
     *
     * @return true表示上锁成功 false表示等待超时或上锁失败
     */
    @Override
    public boolean waitLock() {
        return tryLock(DEFAULT_WAIT_TIME);
    }

    @Override
    public String getLockResourceInfo() {
        return null;
    }

}
