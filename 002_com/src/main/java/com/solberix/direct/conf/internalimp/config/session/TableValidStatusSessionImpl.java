/*
 * Maps table ids to validity status strings by passing each call straight to the backing
 * ConfStore.
 */
package com.solberix.direct.conf.internalimp.config.session;

import com.solberix.direct.conf.structure.config.session.TableValidStatusSession;
import com.solberix.spider.common.api.structure.store.ConfStore;

import java.util.Collection;

public class TableValidStatusSessionImpl implements TableValidStatusSession {
    private ConfStore<String, String> store;

    public TableValidStatusSessionImpl(ConfStore<String, String> store) {
        this.store = store;
    }

    @Override
    public String getValidStatusByTableId(String tableId) {
        return store.get(tableId);
    }

    @Override
    public void remove(String tableId) {
        store.remove(tableId);
    }

    @Override
    public void removeAll(Collection<String> tableIds) {
        store.removeAll(tableIds);
    }

    @Override
    public void add(String tableId, String validStatus) {
        store.put(tableId, validStatus);
    }

    /**
     * Does nothing: the session keeps no state besides the store, so there is nothing to reload.
     */
    @Override
    public void refresh() {

    }
}
