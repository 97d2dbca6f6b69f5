/*
 * Stores lists of custom scheduler job entities by job id. Each list is wrapped in a
 * SchedulerWrapper before it goes into a Store and unwrapped on the way out. The store is injected
 * or, by default, a delegate over the DirectSchedulerConfStore singleton. getLock hands out a
 * named lock that callers can hold around updates.
 */
package com.solberix.spider.conf.structure.config.schedule;

import com.solberix.lock.FineLockFactory;
import com.solberix.spider.common.api.structure.store.Store;
import com.solberix.update.impl.schedule.config.DirectSchedulerConfStore;
import com.solberix.update.impl.schedule.meta.CustomSchedulerJobEntity;
import com.fr.collections.api.FineLock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SchedulerSessionImpl implements SessionService {

    /**
     * Every call to getLock, on any instance, asks the factory for the lock under this one fixed
     * name.
     */
    private static final String SCHEDULE_LOCK = "schedule_lock";
    private Store<String, SchedulerWrapper> store;

    public SchedulerSessionImpl(Store<String, SchedulerWrapper> store) {
        this.store = store;
    }

    public SchedulerSessionImpl() {
        init();
    }


    private void init() {
        this.store = new SchedulerConfStoreDelegate(DirectSchedulerConfStore.getInstance());
    }


    @Override
    public void save(String jobId, List<CustomSchedulerJobEntity> entryIdSet) {
        store.put(jobId, new SchedulerWrapper(entryIdSet));
    }

    @Override
    public void remove(String jobId) {
        store.remove(jobId);
    }

    @Override
    public List<CustomSchedulerJobEntity> get(String jobId) {
        SchedulerWrapper wrapper = store.get(jobId);
        // An unknown job id yields a new empty list rather than null, so callers can iterate
        // without a null check, and changing that list does not touch the store.
        if (wrapper == null) {
            return new ArrayList<>();
        }
        return wrapper.getCustomSchedulerJobEntityList();
    }

    @Override
    public Map<String, List<CustomSchedulerJobEntity>> getAll() {
        Map<String, List<CustomSchedulerJobEntity>> result = new HashMap<>();
        Map<String, SchedulerWrapper> map = store.getAll();
        // Each wrapper is unwrapped into a fresh HashMap under the same job id, so the returned
        // map is separate from the store's own map.
        for (Map.Entry<String, SchedulerWrapper> entry : map.entrySet()) {
            result.put(entry.getKey(), entry.getValue().getCustomSchedulerJobEntityList());
        }
        return result;
    }

    @Override
    public FineLock getLock() {
        return FineLockFactory.INSTANCE.getLock(SCHEDULE_LOCK);
    }
}
