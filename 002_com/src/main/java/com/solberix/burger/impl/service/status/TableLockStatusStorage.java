/*
 * Singleton that keeps table lock state in two stores of the shared state-store provider.
 * "bi_table_status" maps a table name to its TableStatus, and "bi_table_session" maps a session id
 * to the TableSessionStatus that lists which tables that session locked. Callers put a table's
 * status, then record it in the session with insertTableSession. updateTableSession keeps the
 * locks a user still holds. unlockTableSession releases them and drops the session.
 */
package com.solberix.burger.impl.service.status;

import com.solberix.common.api.provider.ProviderFactory;
import com.solberix.common.api.provider.StateStoreProvider;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public enum TableLockStatusStorage {
    INSTANCE;
    /**
     * 50 * 1000 = 50000, passed as the timeout argument on every put to either store.
     */
    private static final int TABLE_SETTING_TIMEOUT = 50 * 1000;

    /**
     * Stores are fetched from the provider on every call rather than cached in a field.
     */
    private StateStoreProvider.StatusStore<TableStatus> getTableStatusStore() {
        return ProviderFactory.INSTANCE.getStateStoreProvider().getStore("bi_table_status");
    }

    private StateStoreProvider.StatusStore<TableSessionStatus> getTableSessionStatusStore() {
        return ProviderFactory.INSTANCE.getStateStoreProvider().getStore("bi_table_session");
    }

    /**
     * 获取表状态
     * @param tableName
     * @return
     */
    public Optional<TableStatus> getTableStatus(String tableName) {
        // Returns a clone, so the caller never receives the instance the store handed back.
        TableStatus tableStatus = getTableStatusStore().get(tableName);
        if (tableStatus != null) {
            return Optional.of(tableStatus.clone());
        }
        return Optional.empty();
    }

    /**
     * 获取用户session数据
     * @param sessionId
     * @return
     */
    public TableSessionStatus getTableSession(String sessionId) {
        return getTableSessionStatusStore().get(sessionId);
    }

    /**
     * 添加表锁定状态
     * @param tableName
     * @param status
     */
    public void putTableStatus(String tableName, TableStatus status) {
        getTableStatusStore().put(tableName, status, TABLE_SETTING_TIMEOUT);
    }

    /**
     * 添加session锁定表数据
     * @param sessionId
     * @param sessionStatus
     */
    public void putTableSession(String sessionId, TableSessionStatus sessionStatus) {
        getTableSessionStatusStore().put(sessionId, sessionStatus, TABLE_SETTING_TIMEOUT);
    }

    /**
     * 移除表锁定状态
     * @param tableName
     */
    public void removeTableStaus(String tableName) {
        getTableStatusStore().remove(tableName);
    }

    /**
     * 移除session表状态集合
     * @param sessionId
     */
    public void removeTableSession(String sessionId) {
        getTableSessionStatusStore().remove(sessionId);
    }

    /**
     * 添加被锁定表到session缓存中
     * @param sessionId
     * @param userName
     * @param status
     */
    public void insertTableSession(String sessionId, String userName, TableStatus status) {
        TableSessionStatus sessionStatus = getTableSession(sessionId);
        // A missing session, or one owned by another user, is replaced by a new empty session for
        // this user, dropping its earlier entries; an entry with the same table name is
        // overwritten.
        if (null == sessionStatus || !CompareUtils.isEqual(userName, sessionStatus.getUserName())) {
            sessionStatus = new TableSessionStatus(userName);
        }
        sessionStatus.addTableStatus(status);
        putTableSession(sessionId, sessionStatus);
    }

    /**
     * 更新session缓存数据
     * @param sessionId
     * @param userName
     *
     */
    public void updateTableSession(String sessionId, String userName) {
        // Works on a copy of the session map. It rebuilds the session from the tables whose
        // current status is still locked by this user, so expired or foreign locks drop out.
        // Example: a session holding A and B, where B's status has expired, is rewritten holding
        // only A.
        TableSessionStatus sessionStatus = getTableSession(sessionId);
        //检查session是否存在且属于该用户
        if (sessionStatus != null && CompareUtils.isEqual(userName, sessionStatus.getUserName())) {
            ConcurrentHashMap<String, TableStatus> map = sessionStatus.getSessionMap();
            TableSessionStatus newStatus = new TableSessionStatus(userName);
            if (CollectionUtils.isNotEmptyMap(map)) {
                Set<String> keys = map.keySet();
                for (String key : keys) {
                    TableStatus status = map.get(key);
                    if (null != status) {
                        //更新过时状态值并重新插入对应表缓存数据
                        Optional<TableStatus> old = getTableStatus(status.getTableName());
                        if (old.isPresent() && CompareUtils.isEqual(userName, old.get().getLockedBy())) {
                            // Re-puts the table status with a fresh timeout argument, so locks
                            // still held stay in the store.
                            putTableStatus(status.getTableName(), status.clone());
                            newStatus.addTableStatus(old.get().clone());
                        }
                    }
                }
            }
            // The session is rewritten even when no table survived, leaving an empty session.
            putTableSession(sessionId, newStatus);
        }
    }


    /**
     * 解锁session表中缓存数据
     * @param sessionId
     * @param userName
     */
    public void unlockTableSession(String sessionId, String userName) {
        TableSessionStatus sessionStatus = getTableSession(sessionId);
        // Nothing happens if the session is missing or owned by another user.
        if (sessionStatus != null && CompareUtils.isEqual(userName, sessionStatus.getUserName())) {
            Map<String, TableStatus> map = sessionStatus.getSessionMap();
            if (CollectionUtils.isNotEmptyMap(map)) {
                Set<String> keys = map.keySet();
                for (String key : keys) {
                    TableStatus status = map.get(key);
                    if (null != status) {
                        Optional<TableStatus> old = getTableStatus(status.getTableName());
                        // Only tables whose stored lock still names this user are removed; locks
                        // taken over by others are left untouched.
                        if (old.isPresent() && CompareUtils.isEqual(userName, old.get().getLockedBy())) {
                            removeTableStaus(old.get().getTableName());
                        }
                    }
                }
            }
            removeTableSession(sessionId);
        }
    }
}
