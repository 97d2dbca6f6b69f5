/*
 * Locks a hierarchical path by holding one ReentrantLock per level, from the root down to the
 * final node. The constructor turns the path array into LockObjects, parents in the mode's parent
 * mode and the last in the requested mode, and wraps each in a ReentrantLock. The acquire methods
 * walk these levels in order and, if any level fails or throws, unlock the levels this call
 * already took before returning false or rethrowing.
 */
package com.solberix.spider.lock;

import com.solberix.spider.lock.common.model.LockObject;
import com.solberix.spider.lock.common.model.LockPath;
import com.solberix.spider.lock.common.type.LockMode;
import com.fr.log.FineLoggerFactory;

import java.util.LinkedList;
import java.util.List;

/**
 * 1.递归可重入锁
 * 2.将单级路径下的LockObjects封装成单个Lock对象,LockObject被封装在重入锁内部
 */


public class RecursiveReentrantLock implements Lock {
    private final LockPath lockPath;
    private final List<LockObject> lockObjects;
    /**
     * One ReentrantLock per entry of lockObjects, in the same root-to-leaf order; every acquire
     * and unlock method walks this list.
     */
    private List<Lock> locks;

    public RecursiveReentrantLock(LockMode lockMode, LockPath lockPath) {
        this.lockPath = lockPath;
        this.lockObjects = getLockObjects(lockMode, lockPath.getLockArray());
        init();
    }

    private void init() {
        this.locks = new LinkedList<Lock>();
        buildLocks();
    }

    private void buildLocks() {
        for (LockObject lockObject : lockObjects) {
            Lock lock = new ReentrantLock(lockObject);
            locks.add(lock);
        }
    }

    /**
     * @param args 须排序 从根节点到终点节点递增
     * @return 各级父路径使用父锁模式，终点路径使用指定模式
     */
    private List<LockObject> getLockObjects(LockMode mode, String... args) {
        // Example: args {"a","b","c"} yields "/a" and "/a/b" in the parent mode and "/a/b/c" in
        // the given mode; args must hold at least one element, since the last one is read at index
        // length-1.
        List<LockObject> lockObjects = new LinkedList<LockObject>();
        LockMode parentMode = mode.getParentLockMode();
        StringBuilder parentPath = new StringBuilder();

        for (int i = 0; i < args.length - 1; i++) {
            parentPath.append("/").append(args[i]);
            lockObjects.add(new LockObject(parentPath.toString(), parentMode));
        }
        String path = parentPath.append("/").append(args[args.length - 1]).toString();
        lockObjects.add(new LockObject(path, mode));
        return lockObjects;
    }


    /**
     * 上锁流程：上完所有的锁，如果中途有一条锁没有上成功，则将上成功的锁解锁 并抛出异常
     */
    @Override
    public void lock() {
        List<Lock> acquiredLocks = new LinkedList<Lock>();
        boolean doUnlock = false;
        try {
            for (Lock lock : locks) {
                lock.lock();
                acquiredLocks.add(lock);
            }
        } catch (Exception e) {
            doUnlock = true;
            throw e;
        } finally {
            if (doUnlock) {
                for (Lock acquiredLock : acquiredLocks) {
                    acquiredLock.unlock();
                }
            }
        }
    }

    /**
     * @return true : 锁定成功 false : 锁定失败
     */
    @Override
    synchronized public boolean tryLock() {
        List<Lock> acquiredLocks = new LinkedList<Lock>();
        boolean doUnlock = false;
        try {
            for (Lock lock : locks) {
                if (lock.tryLock()) {
                    acquiredLocks.add(lock);
                } else {
                    // A busy level ends the attempt; the finally block then releases the earlier
                    // levels this call took.
                    doUnlock = true;
                    FineLoggerFactory.getLogger().warn("Try lock once failed");
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            doUnlock = true;
            throw e;
        } finally {
            if (doUnlock) {
                for (Lock acquiredLock : acquiredLocks) {
                    acquiredLock.unlock();
                }
            }
        }
    }


    /**
     * @param milliseconds 尝试锁定时间 单位：毫秒
     * @return true : 锁定成功 false : 锁定失败
     */
    @Override
    public boolean tryLock(long milliseconds) {
        List<Lock> acquiredLocks = new LinkedList<Lock>();
        boolean doUnlock = false;
        try {
            for (Lock lock : locks) {
                // Each level gets its own full wait, so the total can exceed milliseconds; e.g.
                // three levels with 1000 each can take up to about 3000 ms.
                if (lock.tryLock(milliseconds)) {
                    acquiredLocks.add(lock);
                } else {
                    doUnlock = true;
                    FineLoggerFactory.getLogger().warn("Try lock failed after " + milliseconds + " ms");
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            doUnlock = true;
            throw e;
        } finally {
            if (doUnlock) {
                for (Lock acquiredLock : acquiredLocks) {
                    acquiredLock.unlock();
                }
            }
        }
    }

    @Override
    synchronized public void unlock() {
        // Unlocks every level in root-to-leaf order; each ReentrantLock ignores the call when the
        // current thread holds nothing there.
        for (Lock acquiredLock : locks) {
            acquiredLock.unlock();
        }
    }

    /**
     * 在默认等待时间内尝试上锁
     *
     * @return true表示上锁成功 false表示等待超时或上锁失败
     */
    @Override
    public boolean waitLock() {
        // Not synchronized, and neither is the tryLock(long) it calls.
        return tryLock(DEFAULT_WAIT_TIME);
    }

    /**
     * Joins the raw path segments with commas, e.g. {"a","b"} gives "a,b", without the leading
     * slashes used in the lock objects.
     */
    @Override
    public String getLockResourceInfo() {
        return String.join(",", getLockPath().getLockArray());
    }

    public LockPath getLockPath() {
        return lockPath;
    }

}
