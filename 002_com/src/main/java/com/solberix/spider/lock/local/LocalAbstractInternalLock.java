/*
 * Tracks in-process locks per path in a static map from each path to its per-mode hold counts. The
 * map is shared by every instance and guarded by one static ReentrantLock. An acquire checks the
 * requested mode against every mode with a positive count, using LockMode's conflict table; if
 * none conflicts, it increments the requested mode's count. buildLockInfo and deleteIfUnused
 * change the map without locking, so callers must already hold the lock.
 */
package com.solberix.spider.lock.local;

import com.solberix.spider.lock.InternalLock;
import com.solberix.spider.lock.common.model.LockInfo;
import com.solberix.spider.lock.common.model.LockObject;
import com.solberix.spider.lock.common.type.LockMode;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

abstract public class LocalAbstractInternalLock implements InternalLock {
    final static ReentrantLock lock = new ReentrantLock();
    //the first int[] is lock status of [SHARED,EXCLUSIVE,CHILD_SHARED,CHILD_EXCLUSIVE]

    static Map<String, int[]> lockMap = new HashMap<String, int[]>();
    LockObject lockObj;

    LocalAbstractInternalLock(LockObject lockObj) {
        this.lockObj = lockObj;
    }

    /**
     * Example: counts [1,0,0,0] (one SHARED hold) conflict with an EXCLUSIVE request but not with
     * a SHARED one.
     */
    boolean isConflict(LockMode lockMode, int[] lockStatusArray) {
        for (int i = 0; i < lockStatusArray.length; i++) {
            if ((lockStatusArray[i] > 0) && (LockMode.isConflict(lockMode, LockMode.getMode(i)))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public LockInfo tryAcquireLock() {
        lock.lock();
        try {
            int[] lockStatusArray = lockMap.get(lockObj.getPath());
            // No entry means the path has no holder, so any mode is granted and a fresh count
            // array is stored.
            if (lockStatusArray == null) {
                return buildLockInfo();
            }
            boolean isConflict = isConflict(lockObj.getMode(), lockStatusArray);
            if (isConflict) {
                return null;
            }
            // For a request that does not conflict, a second SHARED hold turns [1,0,0,0] into
            // [2,0,0,0].
            lockStatusArray[lockObj.getMode().getIndex()]++;
            return new LockInfo(lockObj);
        } finally {
            lock.unlock();
        }
    }

    LockInfo buildLockInfo() {
        int[] lockStatusArray = new int[LockMode.values().length];
        for (int i = 0; i < LockMode.values().length; i++) {
            lockStatusArray[i] = 0;
        }
        lockStatusArray[lockObj.getMode().getIndex()]++;
        lockMap.put(lockObj.getPath(), lockStatusArray);
        return new LockInfo(lockObj);
    }

    /**
     * The entry is dropped once every count is zero, which keeps idle paths out of the map.
     */
    void deleteIfUnused(String path, int[] lockStatus) {
        for (int i : lockStatus) {
            if (i > 0) {
                return;
            }
        }
        lockMap.remove(path);
    }
}
