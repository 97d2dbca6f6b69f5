/*
 * Keeps a reverse index from table id to the id of the package that holds it, in its own key-value
 * store. refresh seeds the index from CommonConfigManager's package session only when the store is
 * empty, so that session must be ready first.
 */
package com.solberix.direct.conf.internalimp.config.session;

import com.solberix.direct.conf.structure.config.session.PackageTablesSession;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.common.api.structure.store.ConfStore;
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
    public void putTables(Collection<String> tableIds, String packageId) {
        // The merge function keeps duplicate table ids from throwing IllegalStateException in
        // Collectors.toMap; they all map to the same package id anyway.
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
        // A non-empty store is left as it is and not reconciled with the packages. If a table is
        // listed in two packages, the one seen last while iterating wins.
        if (CollectionUtils.isEmptyMap(store.getAll())) {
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
