/*
 * Acquires a FineLock within the default wait time. A null lock, a timeout or an interruption all
 * become BILockException, so the method returns true only when the lock was taken.
 */
package com.solberix.spider.conf.transaction;

import com.solberix.spider.conf.constant.DirectLockConstant;
import com.fr.collections.api.FineLock;
import com.fr.log.FineLoggerFactory;

public class BITxLockHelper {
    public static boolean tryLock(FineLock lock) throws BILockException {
        if (lock == null) {
            throw new BILockException("BI transaction lock must be not null");
        }
        boolean isFinishedLock = false;
        try {
            isFinishedLock = lock.tryLock(DirectLockConstant.LockSettings.DEFAULT_WAIT_TIME, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        if (!isFinishedLock) {
            throw new BILockException("cannot update conf due to lock");
        }
        return true;
    }
}
