/*
 * Keeps, for each table name, a set of socket client ids in a cleanable state store, and sends
 * each of them a "tableUpdateFinish" event when notify is called for that table. Adding and
 * removing clients read, change and write back the set while holding a named lock. The lock and
 * the store share the name "AnalysisTableWebsocket". Notify takes a copy of the set under the lock
 * and sends the events after releasing it.
 */
package com.solberix.update.core.taskevent.notifier;

import com.solberix.common.api.notify.Notifier;
import com.solberix.common.api.provider.ProviderFactory;
import com.solberix.common.api.provider.StateStoreProvider;
import com.solberix.lock.FineLockFactory;
import com.solberix.utils.CollectionUtils;
import com.fr.collections.api.FineLock;

import java.util.HashSet;
import java.util.Set;

public enum AnalysisTableLoadNotifier implements Notifier<String, Boolean> {
    INSTANCE;

    /**
     * The store is looked up again on every call instead of being held in a field.
     */
    private StateStoreProvider.StatusStore<HashSet<String>> getHubStore() {
        return ProviderFactory.INSTANCE.getStateStoreProvider().getCleanableStore("AnalysisTableWebsocket");
    }

    private FineLock getLock() {
        return FineLockFactory.INSTANCE.getLock("AnalysisTableWebsocket");
    }

    public void addClient(String clientId, String tableName) {
        try {
            getLock().lock();
            HashSet<String> clientIds = getClientIds(tableName);
            clientIds.add(clientId);
            // getClientIds returns a copy, so the change takes effect only when this put writes it
            // back.
            getHubStore().put(tableName, clientIds);
        } finally {
            getLock().unlock();
        }
    }

    public void removeClient(String clientId, String tableName) {
        try {
            getLock().lock();
            HashSet<String> clientIds = getClientIds(tableName);
            clientIds.remove(clientId);
            // Removing a table's last client stores an empty set under that table name; the key
            // itself is not removed.
            getHubStore().put(tableName, clientIds);
        } finally {
            getLock().unlock();
        }
    }

    @Override
    public Boolean notify(String tableName, Object msg) {
        Set<String> clients;
        try {
            getLock().lock();
            clients = getClientIds(tableName);
        } finally {
            getLock().unlock();
        }
        // Events are sent outside the lock, so slow socket calls do not block addClient or
        // removeClient.
        if (CollectionUtils.isNotEmpty(clients)) {
            for (String client : clients) {
                ProviderFactory.INSTANCE.getSocketToolProvider().sendEvent(client, "tableUpdateFinish", msg);
            }
        }
        // Returns true whether or not any client was notified.
        return true;
    }

    /**
     * A missing or empty entry becomes an empty set. The result is always a new HashSet, which
     * callers may change freely.
     */
    private HashSet<String> getClientIds(String tableName) {
        HashSet<String> clientIds = getHubStore().get(tableName);
        if (CollectionUtils.isEmpty(clientIds)) {
            clientIds = new HashSet<>();
        }
        return new HashSet<>(clientIds);
    }
}
