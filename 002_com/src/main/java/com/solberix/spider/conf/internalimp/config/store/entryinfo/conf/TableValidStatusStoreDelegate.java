/*
 * Adapts a TableValidStatusStore to the ConfStore<String, String> interface. Each of the eight
 * operations is forwarded unchanged to the store given at construction, and no checks, caching or
 * conversion are added.
 */
package com.solberix.spider.conf.internalimp.config.store.entryinfo.conf;

import com.solberix.spider.common.api.structure.store.ConfStore;
import com.solberix.spider.conf.internalimp.config.store.pack.conf.TableValidStatusStore;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * 用于保存失效表信息
 */
public class TableValidStatusStoreDelegate implements ConfStore<String, String> {


    /**
     * This is the single target of every forwarded call. It is set once in the constructor and
     * never reassigned, so all reads and writes through this delegate reach the same store.
     */
    private TableValidStatusStore tableValidStatusStore;

    public TableValidStatusStoreDelegate(TableValidStatusStore tableValidStatusStore) {
        this.tableValidStatusStore = tableValidStatusStore;
    }

    @Override
    public void putAll(Map<String, String> map) {
        tableValidStatusStore.putAll(map);
    }

    @Override
    public void removeAll(Collection<String> keySet) {
        tableValidStatusStore.removeAll(keySet);
    }


    @Override
    public void put(String key, String value) {
        tableValidStatusStore.put(key, value);
    }

    @Override
    public String get(String key) {
        return tableValidStatusStore.get(key);
    }

    @Override
    public void remove(String key) {
        tableValidStatusStore.remove(key);
    }

    @Override
    public Map<String, String> getAll() {
        return tableValidStatusStore.getAll();
    }

    @Override
    public Set<String> keySet() {
        return tableValidStatusStore.keySet();
    }

    @Override
    public boolean containsKey(String key) {
        return tableValidStatusStore.containsKey(key);
    }

}
