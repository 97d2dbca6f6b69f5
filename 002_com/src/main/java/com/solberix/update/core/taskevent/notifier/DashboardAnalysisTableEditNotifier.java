/*
 * Records which socket clients are waiting for the edit result of each table, with the time each
 * one registered, in the "DSDashboardEditClientInfo" state store. Access to the store is guarded
 * by a lock of the same name. Notify sends "editAnalysisTableResult" to the clients that have not
 * expired and then removes the table's entry, so each registration receives at most one result. A
 * client that registers again must call add again. Entries older than TIMEOUT are dropped lazily,
 * whenever a TableClientInfo is read or added to.
 */
package com.solberix.update.core.taskevent.notifier;

import com.solberix.common.api.notify.Notifier;
import com.solberix.common.api.provider.ProviderFactory;
import com.solberix.common.api.provider.StateStoreProvider;
import com.solberix.lock.FineLockFactory;
import com.fr.collections.api.FineLock;
import com.fr.log.FineLoggerFactory;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public enum DashboardAnalysisTableEditNotifier implements Notifier<String, Boolean> {
    INSTANCE;
    /**
     * 60 * 60 * 1000 = 3,600,000 ms, which is one hour.
     */
    private static final Long TIMEOUT = 60 * 60 * 1000L;


    private StateStoreProvider.StatusStore<TableClientInfo> getTableIdClientInfoMap() {
        return ProviderFactory.INSTANCE.getStateStoreProvider().getCleanableStore("DSDashboardEditClientInfo");
    }

    public FineLock getLock() {
        return FineLockFactory.INSTANCE.getLock("DSDashboardEditClientInfo");
    }

    /**
     * Adding a client that is already registered overwrites its timestamp, which restarts its
     * one-hour window.
     */
    public boolean add(String tableName, String socketClientId) {
        try {
            getLock().lock();
            TableClientInfo tableClientInfo = getTableIdClientInfoMap().get(tableName);
            if (null == tableClientInfo) {
                tableClientInfo = new TableClientInfo();
            }
            tableClientInfo.add(socketClientId);
            // The changed object is written back under the same key. Holding the lock across the
            // read, the change and the put keeps concurrent adds for one table from losing each
            // other.
            getTableIdClientInfoMap().put(tableName, tableClientInfo);
        } finally {
            getLock().unlock();
        }
        return true;
    }

    public boolean remove(String tableName) {
        try {
            getLock().lock();
            getTableIdClientInfoMap().remove(tableName);
        } finally {
            getLock().unlock();
        }
        return true;
    }

    public boolean removeAll() {
        try {
            getLock().lock();
            getTableIdClientInfoMap().clear();
        } finally {
            getLock().unlock();
        }
        return true;
    }

    public Set<String> getClientIdsByTableId(String tableId) {
        try {
            getLock().lock();
            TableClientInfo tableClientInfo = getTableIdClientInfoMap().get(tableId);
            // The keys are copied because getAllAvailable returns the map's live key set.
            return null == tableClientInfo ? Collections.emptySet() : new HashSet<>(tableClientInfo.getAllAvailable());
        } finally {
            getLock().unlock();
        }
    }

    /**
     * Reading the ids and then removing the table entry makes delivery one-shot. A second notify
     * for the same table finds no clients unless some were added in between.
     */
    private Set<String> getClientIds(String tableName) {
        Set<String> clientIdsByTableId = getClientIdsByTableId(tableName);
        remove(tableName);
        return clientIdsByTableId;
    }

    @Override
    public Boolean notify(String tableName, Object message) {
        for (String clientId : getClientIds(tableName)) {
            FineLoggerFactory.getLogger().debug("send AnalysisEditTip message to client {}, message: {}", clientId, message);
            ProviderFactory.INSTANCE.getSocketToolProvider().sendEvent(clientId, "editAnalysisTableResult", message);
        }
        return true;
    }


    private class TableClientInfo implements Serializable {
        private static final long serialVersionUID = 6196942924553382055L;
        /**
         * Maps each client id to the time of its last add, in epoch milliseconds.
         */
        private Map<String, Long> clientIdTimestampMap = new HashMap<>();

        Set<String> getAllAvailable() {
            clearTimeOutClient();
            return clientIdTimestampMap.keySet();
        }

        void add(String socketClientId) {
            clearTimeOutClient();
            clientIdTimestampMap.put(socketClientId, System.currentTimeMillis());
        }

        boolean isEmpty() {
            clearTimeOutClient();
            return clientIdTimestampMap.isEmpty();
        }

        /**
         * A client added at t = 0 is still kept at t = 3,600,000, because 3,600,000 is not greater
         * than TIMEOUT. At t = 3,600,001 it is removed.
         */
        private void clearTimeOutClient() {
            Long currentTimestamp = System.currentTimeMillis();
            Set<String> clientIds = clientIdTimestampMap.keySet();
            // removeIf on the key-set view deletes the entries from the map itself.
            clientIds.removeIf(clientId -> {
                Long timeStamp = clientIdTimestampMap.get(clientId);
                return currentTimestamp - timeStamp > TIMEOUT;
            });
        }
    }
}
