// Stand-in for the host platform: the shared collections service; hands out named locks held in this JVM.
package com.fr.collections;

import com.fr.collections.api.FineLock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class FineCollections {

    private static final FineCollections INSTANCE = new FineCollections();

    private final Client client = new Client();

    public static FineCollections getInstance() {
        return INSTANCE;
    }

    public Client getClient() {
        return client;
    }

    public static class Client {

        private final Map<String, FineLock> locks = new ConcurrentHashMap<String, FineLock>();

        /**
         * The lock of the name; the same lock for the same name.
         */
        public FineLock getLock(String name) {
            FineLock lock = locks.get(name);
            if (lock == null) {
                FineLock created = new LocalLock();
                lock = ((ConcurrentHashMap<String, FineLock>) locks).putIfAbsent(name, created);
                if (lock == null) {
                    lock = created;
                }
            }
            return lock;
        }
    }

    private static class LocalLock implements FineLock {

        private final ReentrantLock lock = new ReentrantLock();

        public boolean isHeldByCurrentThread() {
            return lock.isHeldByCurrentThread();
        }

        public void lock() {
            lock.lock();
        }

        public void lockInterruptibly() throws InterruptedException {
            lock.lockInterruptibly();
        }

        public boolean tryLock() {
            return lock.tryLock();
        }

        public boolean tryLock(long time, TimeUnit unit) throws InterruptedException {
            return lock.tryLock(time, unit);
        }

        public void unlock() {
            lock.unlock();
        }

        public Condition newCondition() {
            return lock.newCondition();
        }
    }
}
