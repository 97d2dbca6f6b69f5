/*
 * Exposes the table valid-status store as a ConfStore keyed and valued by strings. Each of the
 * eight interface methods is forwarded to the store method of the same name, without conversion or
 * caching.
 */
package com.solberix.direct.conf.internalimp.config.store.pack.conf;

import com.solberix.direct.persist.store.pack.TableValidStatusStoreFD;
import com.solberix.spider.common.api.structure.store.ConfStore;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class TableValidStatusStoreDelegate implements ConfStore<String, String> {
    /**
     * Being the only state, this store decides what missing keys, empty maps or null arguments do,
     * and the delegate adds no checks of its own.
     */
    private TableValidStatusStoreFD tableValidStatusStoreFD;

    public TableValidStatusStoreDelegate(TableValidStatusStoreFD tableValidStatusStoreFD) {
        this.tableValidStatusStoreFD = tableValidStatusStoreFD;
    }

    @Override
    public void putAll(Map<String, String> map) {
        // Batch calls hand the whole map or key collection to the store at once rather than
        // looping over put or remove.
        tableValidStatusStoreFD.putAll(map);
    }

    @Override
    public void removeAll(Collection<String> keySet) {
        tableValidStatusStoreFD.removeAll(keySet);
    }

    @Override
    public void put(String key, String value) {
        tableValidStatusStoreFD.put(key, value);
    }

    @Override
    public String get(String key) {
        return tableValidStatusStoreFD.get(key);
    }

    @Override
    public void remove(String key) {
        tableValidStatusStoreFD.remove(key);
    }

    @Override
    public Map<String, String> getAll() {
        return tableValidStatusStoreFD.getAll();
    }

    @Override
    public Set<String> keySet() {
        return tableValidStatusStoreFD.keySet();
    }

    @Override
    public boolean containsKey(String key) {
        return tableValidStatusStoreFD.containsKey(key);
    }
}
