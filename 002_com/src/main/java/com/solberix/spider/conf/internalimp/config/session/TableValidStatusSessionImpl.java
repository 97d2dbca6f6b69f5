/*
 * Stores a valid-status string for each table id in a ConfStore and passes every get, put and
 * removal straight through to it. refresh has an empty body, so calling it changes nothing here.
 */
package com.solberix.spider.conf.internalimp.config.session;

import com.solberix.spider.common.api.structure.store.ConfStore;
import com.solberix.spider.conf.structure.config.session.TableValidStatusSession;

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

    @Override
    public void refresh() {

    }
}
