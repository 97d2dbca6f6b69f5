/*
 * Tracks open socket connections as ClientInfo values, keyed by client id, in the
 * "WebSocketClientID" state store, and broadcasts a "checkUpdateStatus" event to all of them. The
 * notifier's key type is Void because the broadcast targets no particular key. The one-argument
 * notify passes null as the key. ClientInfo compares and hashes by client id alone, which notify
 * relies on when it gathers the stored values into a set.
 */
package com.solberix.update.core.taskevent.notifier;

import com.solberix.common.api.notify.Notifier;
import com.solberix.common.api.provider.ProviderFactory;
import com.solberix.common.api.provider.StateStoreProvider;
import com.solberix.utils.CollectionUtils;
import com.fr.stable.AssistUtils;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Map;

public enum UpdateCheckTipNotifier implements Notifier<Void, Boolean> {
    INSTANCE;


    private StateStoreProvider.StatusStore<ClientInfo> getClientInfoHubStore() {
        return ProviderFactory.INSTANCE.getStateStoreProvider().getCleanableStore("WebSocketClientID");
    }

    public void openConnection(String clientId) {
        // Opening a connection again with the same id replaces the stored entry, so the store
        // holds one value per id.
        getClientInfoHubStore().put(clientId, new ClientInfo(clientId));
    }

    public void closeConnection(String clientId) {
        getClientInfoHubStore().remove(clientId);
    }

    public void clear() {
        getClientInfoHubStore().clear();
    }

    public void notify(Object msg) {
        // The key is ignored by the two-argument notify, so null is the only value it is given
        // here.
        notify(null, msg);
    }

    @Override
    public Boolean notify(Void aVoid, Object msg) {
        Map<String, ClientInfo> all = getClientInfoHubStore().getAll();
        if (CollectionUtils.isNotEmptyMap(all)) {
            // Copying the values into a HashSet collapses ClientInfo objects with the same id, so
            // such a client gets one event. It also means the loop runs over a copy rather than
            // over the store's map.
            for (ClientInfo clientInfo : new HashSet<>(all.values())) {
                ProviderFactory.INSTANCE.getSocketToolProvider().sendEvent(clientInfo.getClientId(), "checkUpdateStatus", msg);
            }
        }
        return true;
    }


    public static class ClientInfo implements Serializable {
        private String clientId;

        public ClientInfo(String clientId) {
            this.clientId = clientId;
        }

        public String getClientId() {
            return clientId;
        }

        @Override
        public boolean equals(Object o) {
            // Equality uses clientId only, matching hashCode, so two objects with the same id
            // count as one in a HashSet.
            return o instanceof ClientInfo && AssistUtils.equals(clientId, ((ClientInfo) o).clientId);
        }

        @Override
        public int hashCode() {
            return AssistUtils.hashCode(clientId);
        }

        @Override
        public String toString() {
            return AssistUtils.toString(this);
        }

        /**
         * Builds a new ClientInfo with the same id rather than calling super.clone().
         */
        @Override
        public ClientInfo clone() {
            return new ClientInfo(clientId);
        }
    }
}
