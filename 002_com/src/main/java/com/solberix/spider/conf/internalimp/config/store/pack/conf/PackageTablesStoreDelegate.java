/*
 * Exposes a PackageTablesStore through the ConfStore interface of String keys and values. Each of
 * its eight methods forwards to the method of the same name on the wrapped store, with no
 * conversion, caching or checks of its own, so null and empty input are handled however
 * PackageTablesStore handles them.
 */
package com.solberix.spider.conf.internalimp.config.store.pack.conf;

import com.solberix.spider.common.api.structure.store.ConfStore;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class PackageTablesStoreDelegate implements ConfStore<String, String> {

    private PackageTablesStore packageTablesStore;

    /**
     * The store is fixed at construction, and every call goes to this one instance.
     */
    public PackageTablesStoreDelegate(PackageTablesStore packageTablesStore) {
        this.packageTablesStore = packageTablesStore;
    }


    @Override
    public void putAll(Map<String, String> map) {
        packageTablesStore.putAll(map);
    }

    @Override
    public void removeAll(Collection<String> keySet) {
        packageTablesStore.removeAll(keySet);
    }

    @Override
    public void put(String key, String value) {
        packageTablesStore.put(key, value);
    }

    @Override
    public String get(String key) {
        return packageTablesStore.get(key);
    }

    @Override
    public void remove(String key) {
        packageTablesStore.remove(key);
    }

    @Override
    public Map<String, String> getAll() {
        return packageTablesStore.getAll();
    }

    @Override
    public Set<String> keySet() {
        return packageTablesStore.keySet();
    }

    @Override
    public boolean containsKey(String key) {
        return packageTablesStore.containsKey(key);
    }
}
