/*
 * Keeps result-notification settings keyed by notify id, and passes every save, lookup, removal
 * and full listing straight to one Store. The store is either injected or, with the no-argument
 * constructor, a delegate over the ResultNotifyConfStore singleton.
 */
package com.solberix.spider.conf.structure.config.notify;

import com.solberix.spider.common.api.structure.store.Store;
import com.solberix.update.impl.notify.ResultNotify;
import com.solberix.update.impl.schedule.config.ResultNotifyConfStore;

import java.util.Map;

public class NotifySessionImpl implements NotifySession {

    private Store<String, ResultNotify> store;

    public NotifySessionImpl(Store<String, ResultNotify> store) {
        this.store = store;
    }

    /**
     * Without an injected store, init() wraps the ResultNotifyConfStore singleton, so every
     * instance built this way wraps that same store.
     */
    public NotifySessionImpl() {
        init();
    }

    private void init() {
        this.store = new NotifyConfStoreDelegate(ResultNotifyConfStore.getInstance());
    }

    @Override
    public void save(String notifyId, ResultNotify resultNotify) {
        store.put(notifyId, resultNotify);
    }

    @Override
    public ResultNotify get(String notifyId) {
        return store.get(notifyId);
    }

    @Override
    public void remove(String notifyId) {
        store.remove(notifyId);
    }

    @Override
    public Map<String, ResultNotify> getAll() {
        return store.getAll();
    }
}
