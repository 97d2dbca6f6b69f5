/*
 * Singleton that tracks occupied table names as a single set stored under one key in the
 * "bi_table_name" state store. Each add or delete reads the set, changes a copy and writes the
 * whole set back.
 */
package com.solberix.burger.impl.service.status;

import com.solberix.common.api.provider.ProviderFactory;
import com.solberix.common.api.provider.StateStoreProvider;

import java.util.HashSet;

public enum TableNameOccupyStorage {
    /**
     * 占用名字
     */
    INSTANCE;

    private static final String TABLE_NAME_KEY = "tableName";
    /**
     * 30 * 1000 = 30000, the timeout argument given with every write of the name set.
     */
    private static final int TABLE_NAME_TIMEOUT = 30 * 1000;

    /**
     * 获取占用名存储
     *
     * @return 占用名存储
     */
    private StateStoreProvider.StatusStore<HashSet<String>> getStore() {
        return ProviderFactory.INSTANCE.getStateStoreProvider().getStore("bi_table_name");
    }

    /**
     * 获取占用名集合
     *
     * @return 占用名集合
     */
    private HashSet<String> getOccupiedNames() {
        // A missing entry counts as an empty set, and a stored set is copied, so the changes below
        // touch only the copy until it is put back.
        HashSet<String> allNames = getStore().get(TABLE_NAME_KEY);
        if (null == allNames) {
            return new HashSet<>();
        }
        return new HashSet<>(allNames);
    }

    /**
     * 占用名是否被使用
     *
     * @param tableName 表名
     * @return 占用名是否被使用
     */
    public boolean isNameOccupied(String tableName) {
        HashSet<String> allNames = getOccupiedNames();
        return allNames.contains(tableName);
    }

    /**
     * 增加占用名
     *
     * @param tableName 表名
     */
    public void addOccupiedNames(String tableName) {
        HashSet<String> allNames = getOccupiedNames();
        allNames.add(tableName);
        getStore().put(TABLE_NAME_KEY, allNames, TABLE_NAME_TIMEOUT);
    }

    /**
     * 删除占用名
     *
     * @param tableName 表名
     */
    public void deleteOccupiedNames(String tableName) {
        HashSet<String> allNames = getOccupiedNames();
        allNames.remove(tableName);
        // The set is written back even when the name was not present.
        getStore().put(TABLE_NAME_KEY, allNames, TABLE_NAME_TIMEOUT);
    }


}
