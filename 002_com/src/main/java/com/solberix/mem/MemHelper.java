/*
 * Tracks estimated bytes per thread in one shared instance, where each thread's entry is the sizes
 * of its registered containers plus one cache size. register and deltaReport estimate a container
 * through SizeOfEstimator and store the figure keyed by identity, while cacheReport replaces the
 * thread's single cache figure. Both reports then sum every thread's entry and compare the sum
 * with the heap maximum times the configured percent. An entry is created on first use by the
 * calling thread, and only releaseDeadThreads removes it.
 */
package com.solberix.mem;

import com.solberix.config.SystemConfigManager;
import com.solberix.mem.model.SizeOfEstimator;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps account of the memory the calculating threads hold. A thread registers the containers
 * (arrays, lists) of the data it builds and reports when they grew, and one object it caches; a
 * report tells whether all threads together stay within the memory manager's share of the heap
 * ({@link com.solberix.config.SystemConfig#getMemManagerPercent()}).
 */
public final class MemHelper {

    private static final MemHelper DEFAULT = new MemHelper();

    /**
     * Keyed by the Thread objects themselves, so an entry stays after its thread ends until
     * releaseDeadThreads removes it. ConcurrentHashMap lets reports from many threads sum the
     * entries while others are being added.
     */
    private final Map<Thread, ThreadMem> threads = new ConcurrentHashMap<>();

    private MemHelper() {
    }

    public static MemHelper getDefault() {
        return DEFAULT;
    }

    public void registerThread() {
        current();
    }

    private ThreadMem current() {
        // computeIfAbsent creates the entry atomically, so repeated calls from one thread always
        // share one ThreadMem.
        return threads.computeIfAbsent(Thread.currentThread(), t -> new ThreadMem());
    }

    /**
     * Starts counting the data of the container for the current thread.
     */
    public void register(Object container) {
        ThreadMem mem = current();
        // Locks the same monitor as ThreadMem.size, so another thread summing totals never
        // iterates the IdentityHashMap while it changes.
        synchronized (mem) {
            // Putting the same container again overwrites its old figure rather than adding to it,
            // so the container is counted once at its latest size.
            mem.containers.put(container, SizeOfEstimator.sizeOf(container).value());
        }
    }

    /**
     * Counts the container again after it grew.
     *
     * @return whether all threads stay within the limit
     */
    public boolean deltaReport(Object container) {
        // Re-registering replaces the stored figure. For example, a list stored at 4000 bytes and
        // now estimated at 6000 raises the total by 2000, not 6000.
        register(container);
        return getTotalMemSize() <= getLimit();
    }

    /**
     * Counts the object as the one the current thread caches, in place of the one before.
     *
     * @return whether all threads stay within the limit
     */
    public boolean cacheReport(Object cacheObject) {
        // A volatile write outside the lock that overwrites rather than adds, so each thread
        // counts at most one cache object.
        current().cacheSize = SizeOfEstimator.sizeOf(cacheObject).value();
        return getTotalMemSize() <= getLimit();
    }

    /**
     * Stops counting the container for the current thread.
     */
    public void release(Object container) {
        // Uses get rather than current, so releasing from a thread that never registered creates
        // no entry.
        ThreadMem mem = threads.get(Thread.currentThread());
        if (mem != null) {
            synchronized (mem) {
                mem.containers.remove(container);
            }
        }
    }

    public void releaseCacheObj() {
        ThreadMem mem = threads.get(Thread.currentThread());
        if (mem != null) {
            // The entry itself stays; only releaseDeadThreads removes it.
            mem.cacheSize = 0;
        }
    }

    /**
     * @return the bytes counted for the current thread
     */
    public long getThreadMemSize() {
        ThreadMem mem = threads.get(Thread.currentThread());
        return mem == null ? 0 : mem.size();
    }

    /**
     * @return the bytes counted for all threads
     */
    public long getTotalMemSize() {
        long total = 0;
        // Each entry is summed under its own lock, so the total is not one snapshot, because
        // entries may change between the sums.
        for (ThreadMem mem : threads.values()) {
            total += mem.size();
        }
        return total;
    }

    /**
     * @return the bytes the threads may hold together
     */
    public long getLimit() {
        // The configured value is multiplied directly, so it acts as a fraction of the maximum
        // heap. For example, 0.5 with a 2 GiB maximum gives 1 GiB, and the cast truncates any
        // remainder.
        return (long) (Runtime.getRuntime().maxMemory() * SystemConfigManager.getSystemConfig().getMemManagerPercent());
    }

    /**
     * Forgets the threads that ended.
     *
     * @return the number of threads forgotten
     */
    public int releaseDeadThreads() {
        int count = 0;
        // ConcurrentHashMap's key-set iterator allows removal during iteration and never throws
        // ConcurrentModificationException.
        for (Thread thread : threads.keySet()) {
            if (!thread.isAlive()) {
                threads.remove(thread);
                count++;
            }
        }
        return count;
    }

    private static final class ThreadMem {

        /**
         * Identity keys mean that two equal but distinct lists are counted separately. A container
         * changed after registration still finds its own entry, since its hash code is not used.
         */
        private final Map<Object, Long> containers = new IdentityHashMap<>();

        private volatile long cacheSize;

        /**
         * Synchronized on the entry, matching register and release. cacheSize is volatile, so it
         * is read without needing the map's lock.
         */
        synchronized long size() {
            long size = cacheSize;
            for (Long value : containers.values()) {
                size += value;
            }
            return size;
        }
    }
}
