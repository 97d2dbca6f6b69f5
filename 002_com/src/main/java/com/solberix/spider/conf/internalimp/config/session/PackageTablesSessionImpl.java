/*
 * Keeps a reverse index from each table id to the id of the package holding it, stored as strings
 * in a ConfStore. Writes go straight to the store. refresh fills an empty index from every package
 * in CommonConfigManager's package session.
 */
package com.solberix.spider.conf.internalimp.config.session;

import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.common.api.structure.store.ConfStore;
import com.solberix.spider.conf.structure.config.session.PackageTablesSession;
import com.solberix.utils.CollectionUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public class PackageTablesSessionImpl implements PackageTablesSession {
    private ConfStore<String, String> store;

    public PackageTablesSessionImpl(ConfStore<String, String> store) {
        this.store = store;
    }

    @Override
    public String getPackageIdByTableId(String tableId) {
        return store.get(tableId);
    }

    @Override
    public void removeTables(Collection<String> tableIds) {
        store.removeAll(tableIds);
    }

    @Override
    public void removeTable(String tableId) {
        store.remove(tableId);
    }

    @Override
    public void putTables(Collection<String> tableIds, final String packageId) {
        // Collectors.toMap throws NullPointerException for a null value, so a null packageId fails
        // here. Repeated table ids are merged by the third argument, which keeps the later one.
        store.putAll(tableIds.stream().collect(Collectors.toMap(Function.identity(), t -> packageId, (oldV, newV) -> newV)));
    }

    @Override
    public void putTables(Map<String, String> tablePackageIdMap) {
        store.putAll(tablePackageIdMap);
    }

    @Override
    public void putTable(String tableId, String packageId) {
        store.put(tableId, packageId);
    }

    @Override
    public void refresh() {
        // rebuild the table-to-package index from the package configs when it is empty
        if (CollectionUtils.isEmptyMap(store.getAll())) {
            // Builds the whole index first and writes it with one putAll. A table listed in
            // several packages ends up with whichever package comes last in the package map's
            // iteration order.
            Map<String, String> map = new HashMap<>();
            Map<String, PackageInfo> packageInfoMap = CommonConfigManager.getPackageSession().getAllPackageMap();
            for (PackageInfo packageInfo : packageInfoMap.values()) {
                for (String tableId : packageInfo.getTableIds()) {
                    map.put(tableId, packageInfo.getId());
                }
            }
            putTables(map);
        }
    }
}
