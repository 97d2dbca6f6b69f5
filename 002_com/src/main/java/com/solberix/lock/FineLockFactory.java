/*
 * Hands out named locks from the platform's lock client and, for a name space string of several
 * dash-separated parts, one lock that releases the parts' locks in reverse order of taking them.
 * Partial acquisitions are undone on failure or interruption, so a caller holds every lock or
 * none.
 */
package com.solberix.lock;

import com.fr.collections.FineCollections;
import com.fr.collections.api.FineLock;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;

/**
 * Gives the platform's named locks. A lock of several name spaces takes the lock of each name space,
 * in the order given, so it excludes every holder of one of them.
 */
public enum FineLockFactory {
    INSTANCE;

    private static final String SEPARATOR = "-";

    public FineLock getLock(String namespace) {
        return FineCollections.getInstance().getClient().getLock(namespace);
    }

    public FineLock getMultiLock(NamespaceSupplier supplier) {
        List<FineLock> locks = new ArrayList<>();
        for (String namespace : supplier.getNamespace().split(SEPARATOR)) {
            locks.add(getLock(namespace));
        }
        // A single name gets the plain lock rather than a wrapper, so it keeps its own condition
        // support.
        return locks.size() == 1 ? locks.get(0) : new MultiLock(locks);
    }

    /**
     * Holds all of its locks or none.
     */
    private static class MultiLock implements FineLock {

        private final List<FineLock> locks;

        MultiLock(List<FineLock> locks) {
            this.locks = locks;
        }

        @Override
        public boolean isHeldByCurrentThread() {
            // True only when this thread holds every lock; a partly held set reports false.
            for (FineLock lock : locks) {
                if (!lock.isHeldByCurrentThread()) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public void lock() {
            for (FineLock lock : locks) {
                lock.lock();
            }
        }

        @Override
        public void lockInterruptibly() throws InterruptedException {
            // Counts the locks taken so an interrupt releases exactly those: if the third lock is
            // interrupted, the first two are unlocked.
            int locked = 0;
            try {
                for (FineLock lock : locks) {
                    lock.lockInterruptibly();
                    locked++;
                }
            } catch (InterruptedException e) {
                unlockFirst(locked);
                throw e;
            }
        }

        @Override
        public boolean tryLock() {
            int locked = 0;
            for (FineLock lock : locks) {
                if (!lock.tryLock()) {
                    unlockFirst(locked);
                    return false;
                }
                locked++;
            }
            return true;
        }

        @Override
        public boolean tryLock(long time, TimeUnit unit) throws InterruptedException {
            // One deadline covers all locks; each later lock gets only the time left, floored at
            // zero so it is tried once without waiting.
            long deadline = System.nanoTime() + unit.toNanos(time);
            int locked = 0;
            try {
                for (FineLock lock : locks) {
                    if (!lock.tryLock(Math.max(0, deadline - System.nanoTime()), TimeUnit.NANOSECONDS)) {
                        unlockFirst(locked);
                        return false;
                    }
                    locked++;
                }
            } catch (InterruptedException e) {
                unlockFirst(locked);
                throw e;
            }
            return true;
        }

        @Override
        public void unlock() {
            unlockFirst(locks.size());
        }

        private void unlockFirst(int count) {
            // Releases the first count locks from last to first, the reverse of how they were
            // taken.
            for (int i = count - 1; i >= 0; i--) {
                locks.get(i).unlock();
            }
        }

        @Override
        public Condition newCondition() {
            // No single condition can stand for several locks, so this is unsupported.
            throw new UnsupportedOperationException("a lock of several name spaces has no condition");
        }
    }
}
