/*
 * Keeps a shared count of running schedulers in a cleanable state store, under one fixed key. Each
 * public operation takes the named "scheduler_merge" lock, reads the record, changes it and then
 * saves it, so that concurrent callers do not lose updates. addScheduler raises the count.
 * exitScheduler lowers it and restarts the record's time windows. consumer reports whether merging
 * may proceed, and clears the store when it does.
 */
package com.solberix.update.core.impl.schedule.taskmerge;

import com.solberix.common.api.provider.ProviderFactory;
import com.solberix.common.api.provider.StateStoreProvider;
import com.solberix.lock.FineLockFactory;
import com.solberix.utils.data.NullUtils;
import com.fr.collections.api.FineLock;

public enum SchedulerMergeController {
    /**
     * instance
     */
    INSTANCE;

    /**
     * Every caller reads and writes the same single entry, so there is only one record for all
     * schedulers.
     */
    private static final String DEFAULT_KEY = "DEFAULT_KEY";


    public FineLock getLock() {
        return FineLockFactory.INSTANCE.getLock("scheduler_merge");
    }

    private StateStoreProvider.StatusStore<SchedulerMergeReentrant> getHubStore() {
        return ProviderFactory.INSTANCE.getStateStoreProvider().getCleanableStore("scheduler_merge");
    }

    public void addScheduler() {
        try {
            this.getLock().lock();
            SchedulerMergeReentrant reentrantSync = this.get();
            // No stored record (first use, or after clear) means a new one is created, with its
            // window length read from the system config.
            if (NullUtils.isNull(reentrantSync)) {
                reentrantSync = new SchedulerMergeReentrant();
            }
            reentrantSync.add();
            this.save(reentrantSync);
        } finally {
            this.getLock().unlock();
        }
    }


    public void exitScheduler() {
        try {
            this.getLock().lock();
            SchedulerMergeReentrant reentrantSync = this.get();
            if (NullUtils.isNull(reentrantSync)) {
                reentrantSync = new SchedulerMergeReentrant();
            }
            // Besides lowering the count, record() restarts both deadlines from the current time.
            reentrantSync.record();
            this.save(reentrantSync);
        } finally {
            this.getLock().unlock();
        }
    }

    public boolean consumer() {
        try {
            this.getLock().lock();
            SchedulerMergeReentrant schedulerMergeReentrant = this.get();
            // With no record stored, no scheduler has registered since the last clear, so
            // consumption is allowed at once.
            if (NullUtils.isNull(schedulerMergeReentrant)) {
                return true;
            }
            boolean schedulerReentrantAvaliable = schedulerMergeReentrant.isEnd();
            if (schedulerReentrantAvaliable) {
                // Clearing the store removes the record, so the next addScheduler starts from a
                // new one.
                this.clear();
            }
            return schedulerReentrantAvaliable;
        } finally {
            this.getLock().unlock();
        }
    }


    private SchedulerMergeReentrant get() {
        return getHubStore().get(DEFAULT_KEY);
    }

    private void save(SchedulerMergeReentrant reentrantSync) {
        getHubStore().put(DEFAULT_KEY, reentrantSync);
    }

    public void clear() {
        // Clears the entire "scheduler_merge" store, not only the DEFAULT_KEY entry.
        getHubStore().clear();
    }

}
