/*
 * Adds blocking acquisition and release to the shared path lock table, using each path's count
 * array as a monitor. A waiting thread retries when a release on its path notifies it or when its
 * wait slice ends. A release decrements the count, drops the entry once it is empty and wakes all
 * waiters on that array.
 */
package com.solberix.spider.lock.local;

import com.solberix.spider.lock.common.model.LockInfo;
import com.solberix.spider.lock.common.model.LockObject;
import com.fr.log.FineLoggerFactory;

public class LocalNotifyInternalLock extends LocalAbstractInternalLock {

    public LocalNotifyInternalLock(LockObject lockObj) {
        super(lockObj);
    }


    @Override
    public LockInfo acquireLock(Long startMillis, Long millsToWait) throws Exception {
        try {
            while (true) {
                lock.lock();
                int[] lockStatusArray = lockMap.get(lockObj.getPath());
                if (lockStatusArray == null) {
                    return buildLockInfo();
                }
                boolean isConflict = isConflict(lockObj.getMode(), lockStatusArray);
                if (isConflict) {

                    // The monitor is taken before the ReentrantLock is released. A releaser needs
                    // that monitor to notify, so it cannot notify between the unlock and the wait.
                    synchronized (lockStatusArray) {
                        if (millsToWait != null) {
                            // The remaining time shrinks by the time elapsed: startMillis 1000,
                            // millsToWait 500 and a check at 1200 leave 300, and the next slice is
                            // measured from 1200.
                            millsToWait = millsToWait - (System.currentTimeMillis() - startMillis);
                            startMillis = System.currentTimeMillis();
                            if (millsToWait <= 0) {
                                return null;
                            }
                        }
                        // The table lock is dropped while waiting so that releasers can run. The
                        // loop locks it again at the top and re-reads the map, because the array
                        // may have been removed meanwhile.
                        lock.unlock();
                        if (millsToWait != null) {
                            lockStatusArray.wait(millsToWait);
                        } else {
                            lockStatusArray.wait();

                        }
                    }
                } else {
                    lockStatusArray[lockObj.getMode().getIndex()]++;
                    return new LockInfo(lockObj);
                }
            }
        } finally {
            // An interrupted wait leaves without the lock held, so the lock is released only when
            // this thread holds it.
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }
    }


    @Override
    public void releaseLock(LockInfo releasedLock) {
        lock.lock();
        try {
            int[] lockStatusArray = lockMap.get(releasedLock.getLockObject().getPath());
            if (lockStatusArray == null) {
                FineLoggerFactory.getLogger().error(releasedLock.getLockObject().getPath() + " is not acquired when released");
                return;
            }
            lockStatusArray[releasedLock.getLockObject().getMode().getIndex()]--;
            deleteIfUnused(releasedLock.getLockObject().getPath(), lockStatusArray);
            // Waiters still hold this array even after deleteIfUnused removes it from the map, so
            // notifying it wakes them to re-read the map.
            synchronized (lockStatusArray) {
                lockStatusArray.notifyAll();
            }
        } finally {
            lock.unlock();
        }
    }
}
