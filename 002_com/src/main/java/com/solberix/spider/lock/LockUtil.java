/*
 * Acquires or releases a list of LockFacade objects in list order; a null list counts as success.
 */
package com.solberix.spider.lock;

import java.util.List;

public final class LockUtil {

    public static boolean tryLockGroup(List<LockFacade> lockList) {
        if (lockList == null) {
            return true;
        }
        for (LockFacade lock : lockList) {
            // Stops at the first failure and leaves facades already acquired held for the caller
            // to release.
            if (!lock.waitLock()) {
                return false;
            }
        }
        return true;
    }

    public static void unlockGroup(List<LockFacade> lockList) {
        if (lockList == null) {
            return;
        }
        for (LockFacade lock : lockList) {
            lock.unlock();
        }
    }

}
