/*
 * Keeps per-table locks in a map keyed by original table name, each value a LockFacade obtained
 * from DB.readLock or DB.writeLock. The add methods skip names already in the map, so an existing
 * entry of either mode is kept as it is; the promote methods replace or refresh a shared entry
 * with an exclusive one. putReadLock only registers unlocked read facades, which acquireReadLocks
 * then waits on in one pass, and releaseLocks unlocks every entry at the end.
 */
package com.solberix.spider.compute.join.util;

import com.solberix.spider.db.DB;
import com.solberix.spider.lock.Lock;
import com.solberix.spider.lock.LockFacade;
import com.solberix.spider.lock.common.model.LockPath;
import com.solberix.spider.lock.common.type.LockMode;
import com.fr.log.FineLoggerFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class JoinLockUtil {
    /**
     * Named map type with no behavior of its own; it fits every method here that takes a
     * Map<String, LockFacade>.
     */
    public static class LockMap extends HashMap<String, LockFacade> {

    }

    /**
     * 把写锁加到Map中
     *
     * @param db
     * @param originalCName
     * @param lockMap
     */
    public static void addWriteLock(DB db, String originalCName, Map<String, LockFacade> lockMap) {
        // Blocking variant: LockFacade::lock waits for the write lock. A name already mapped, even
        // to a shared lock, is left untouched, so this never upgrades; promoteOrAddWriteLock does
        // that.
        addWriteLock(db, originalCName, lockMap, LockFacade::lock);
    }

    /**
     * The action decides how the new write facade is acquired (lock or tryLock), and the facade is
     * put in the map whatever the action did, so a caller using tryLock must check the result and
     * remove the entry itself, as promoteOrTryWriteLock does.
     */
    private static void addWriteLock(DB db, String originalCName, Map<String, LockFacade> lockMap, Consumer<LockFacade> writeLockAction) {
        if (lockMap.get(originalCName) == null) {
            LockFacade readLock = db.writeLock(new LockPath(originalCName));
            writeLockAction.accept(readLock);
            lockMap.put(originalCName, readLock);
        }
    }

    public static void releaseLocks(Map<String, LockFacade> lockMap) {
        long s = System.currentTimeMillis();
        // Unlocks each entry but removes none, so the map still lists the names after this
        // returns; the timing is only used for the log line.
        for (String tName : lockMap.keySet()) {
            LockFacade lock = lockMap.get(tName);
            lock.unlock();
        }
        FineLoggerFactory
                .getLogger()
                .info("{}, release read locks cost {}ms", lockMap.keySet(), System.currentTimeMillis() - s);
    }

    /**
     * 从读锁提升到写锁
     *
     * @param db
     * @param originalCName
     * @param lockMap
     */
    public static void promoteOrAddWriteLock(DB db, String originalCName, Map<String, LockFacade> lockMap) {
        // Blocking promotion: an exclusive entry is kept, a shared one is unlocked and replaced by
        // a newly locked write facade, and a missing name gets a fresh write lock.
        promoteOrWriteLock(db, originalCName, lockMap, LockFacade::lock);
    }

    public static boolean promoteOrTryWriteLock(DB db, String originalCName, Map<String, LockFacade> lockMap) {
        LockFacade originalLockFacade = lockMap.get(originalCName);
        // Read before promoteOrWriteLock runs, because that call removes a shared entry and the
        // mode could no longer be looked up.
        boolean wasShared = originalLockFacade != null && originalLockFacade.getLockMode() != LockMode.EXCLUSIVE;
        // One-element array so the lambda can record tryLock's result; it stays true when the
        // entry was already exclusive, since the action is then never called.
        boolean[] acquired = {true};
        promoteOrWriteLock(db, originalCName, lockMap, lock -> acquired[0] = lock.tryLock());
        if (!acquired[0]) {
            // The write lock was not obtained: drop it and restore the shared lock held before.
            lockMap.remove(originalCName);
            // Example: the map holds a shared lock for "t"; promotion unlocks and removes it,
            // tryLock fails, the write entry is dropped and addReadLock takes a shared lock on "t"
            // again, blocking until it has it. With no previous entry nothing is restored.
            if (wasShared) {
                addReadLock(db, originalCName, lockMap);
            }
        }
        return acquired[0];
    }

    private static void promoteOrWriteLock(DB db, String originalCName, Map<String, LockFacade> lockMap, Consumer<LockFacade> writeLockAction) {
        LockFacade originalLockFacade = lockMap.get(originalCName);
        if (originalLockFacade != null) {
            // An exclusive entry already satisfies the request, so the write action is not run and
            // the map is unchanged.
            if (originalLockFacade.getLockMode() == LockMode.EXCLUSIVE) {
                return;
            } else {
                Lock lock = originalLockFacade.getLock();
                // The shared lock is released and its entry removed before addWriteLock runs,
                // because addWriteLock does nothing for a name that is still mapped.
                lock.unlock();
                lockMap.remove(originalCName);
            }
        }
        addWriteLock(db, originalCName, lockMap, writeLockAction);
    }

    /**
     * 释放某一个原始表名的锁
     *
     * @param originalCName
     * @param lockMap
     */
    public static void releaseLock(String originalCName, Map<String, LockFacade> lockMap) {
        LockFacade lockFacade = lockMap.get(originalCName);
        if (lockFacade != null) {
            Lock lock = lockFacade.getLock();
            lock.unlock();
            lockMap.remove(originalCName);
        }
    }

    /**
     * Promotes in place: the caller's facade object is refreshed with the new lock and EXCLUSIVE
     * mode, so maps or callers holding that object see the write lock without being updated. The
     * assert is only checked when assertions are enabled.
     */
    public static void promoteOrGetWriteLock(DB db, String originalCName, LockFacade originalLockFacade) {
        assert originalLockFacade != null;
        if (originalLockFacade.getLockMode() == LockMode.EXCLUSIVE) {
            return;
        } else {
            Lock lock = originalLockFacade.getLock();
            lock.unlock();
            LockFacade writeRead = db.writeLock(new LockPath(originalCName));
            writeRead.lock();
            originalLockFacade.refresh(writeRead.getLock(), LockMode.EXCLUSIVE);
        }
    }


    /**
     * 把读锁加到Map中
     *
     * @param db
     * @param originalCName
     * @param lockMap
     */
    public static LockFacade addReadLock(DB db, String originalCName, Map<String, LockFacade> lockMap) {
        // Returns the existing entry whatever its mode, so for a name held exclusively no read
        // lock is taken and the write facade is returned.
        LockFacade readLock = lockMap.get(originalCName);
        if (readLock == null) {
            readLock = db.readLock(new LockPath(originalCName));
            readLock.lock();
            lockMap.put(originalCName, readLock);
        }
        return readLock;
    }

    /**
     * Registers a read facade without locking it; the lock is taken later by acquireReadLocks,
     * which lets all names be collected first.
     */
    public static void putReadLock(DB db, String originalCName, Map<String, LockFacade> lockMap) {
        LockFacade readLock = lockMap.get(originalCName);
        if (readLock == null) {
            readLock = db.readLock(new LockPath(originalCName));
            lockMap.put(originalCName, readLock);
        }
    }

    public static boolean acquireReadLocks(Map<String, LockFacade> lockMap) {
        long s = System.currentTimeMillis();
        for (String tName : lockMap.keySet()) {
            LockFacade lock = lockMap.get(tName);
            // Stops at the first waitLock that returns false: facades waited on earlier are left
            // as they are, later ones are not tried.
            if (!lock.waitLock()) {
                FineLoggerFactory
                        .getLogger()
                        .warn("can't acquire read lock of table:" + tName);
                return false;
            }
        }
        FineLoggerFactory
                .getLogger()
                .info("{}, get read locks cost {}ms", lockMap.keySet(), System.currentTimeMillis() - s);
        return true;
    }
}
