/*
 * Exposes the package-tables store as a ConfStore of string keys and string values. Every call
 * passes through unchanged, with no conversion, caching or checks. The results, including the map
 * from getAll and the set from keySet, are whatever the store returns.
 */
package com.solberix.direct.conf.internalimp.config.store.pack.conf;

import com.solberix.direct.persist.store.pack.PackageTablesStoreFD;
import com.solberix.spider.common.api.structure.store.ConfStore;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class PackageTablesStoreDelegate implements ConfStore<String, String> {
    /**
     * This store is the only state, so what a missing key, an empty map or a null argument does is
     * decided by the store.
     */
    private PackageTablesStoreFD packageTablesStoreFD;

    public PackageTablesStoreDelegate(PackageTablesStoreFD packageTablesStoreFD) {
        this.packageTablesStoreFD = packageTablesStoreFD;
    }

    @Override
    public void putAll(Map<String, String> map) {
        packageTablesStoreFD.putAll(map);
    }

    @Override
    public void removeAll(Collection<String> keySet) {
        packageTablesStoreFD.removeAll(keySet);
    }

    @Override
    public void put(String key, String value) {
        packageTablesStoreFD.put(key, value);
    }

    @Override
    public String get(String key) {
        return packageTablesStoreFD.get(key);
    }

    @Override
    public void remove(String key) {
        packageTablesStoreFD.remove(key);
    }

    @Override
    public Map<String, String> getAll() {
        return packageTablesStoreFD.getAll();
    }

    @Override
    public Set<String> keySet() {
        return packageTablesStoreFD.keySet();
    }

    @Override
    public boolean containsKey(String key) {
        return packageTablesStoreFD.containsKey(key);
    }
}
