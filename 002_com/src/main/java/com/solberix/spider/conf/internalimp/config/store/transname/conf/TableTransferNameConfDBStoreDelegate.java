/*
 * Exposes an AbstractSimpleMapDBStore of String keys and String values through the ConfStore
 * interface. Every method forwards to the wrapped store and returns its result unchanged, so
 * handling of null keys, missing entries and concurrent access is whatever that store provides.
 * The delegate keeps no state of its own beyond the reference set in the constructor.
 */
package com.solberix.spider.conf.internalimp.config.store.transname.conf;

import com.solberix.spider.common.api.structure.store.ConfStore;
import com.solberix.spider.conf.internalimp.config.store.AbstractSimpleMapDBStore;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class TableTransferNameConfDBStoreDelegate implements ConfStore<String, String> {

    /**
     * Set once in the constructor; every ConfStore call is forwarded to it.
     */
    private final AbstractSimpleMapDBStore<String, String> tableTransferNameConfDBStore;

    /**
     * There is no null check, so a null store only fails with a NullPointerException at the first
     * forwarded call.
     */
    public TableTransferNameConfDBStoreDelegate(final AbstractSimpleMapDBStore<String, String> tableTransferNameConfDBStore) {
        this.tableTransferNameConfDBStore = tableTransferNameConfDBStore;
    }

    @Override
    public void putAll(Map<String, String> map) {
        tableTransferNameConfDBStore.putAll(map);
    }

    @Override
    public void removeAll(Collection<String> keySet) {
        tableTransferNameConfDBStore.removeAll(keySet);
    }

    @Override
    public void put(String key, String value) {
        tableTransferNameConfDBStore.put(key, value);
    }

    @Override
    public String get(String key) {
        return tableTransferNameConfDBStore.get(key);
    }

    @Override
    public void remove(String key) {
        tableTransferNameConfDBStore.remove(key);
    }

    @Override
    public Map<String, String> getAll() {
        return tableTransferNameConfDBStore.getAll();
    }

    @Override
    public Set<String> keySet() {
        return tableTransferNameConfDBStore.keySet();
    }

    @Override
    public boolean containsKey(String key) {
        return tableTransferNameConfDBStore.containsKey(key);
    }
}
