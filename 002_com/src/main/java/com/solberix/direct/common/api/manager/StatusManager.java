/*
 * Single enum instance that keeps an integer status per table name in the state store named
 * "direct_update_status_service", looking the store up through the provider factory on every call.
 */
package com.solberix.direct.common.api.manager;

import com.solberix.common.api.provider.ProviderFactory;
import com.solberix.common.api.provider.StateStoreProvider;

import java.util.Optional;

public enum  StatusManager {
    INSTANCE;

    private static final String DIRECT_UPDATE_STATUS_SERVICE = "direct_update_status_service";

    private StateStoreProvider.StatusStore<Integer> getHubStore() {
        return ProviderFactory.INSTANCE.getStateStoreProvider().getStore(DIRECT_UPDATE_STATUS_SERVICE);
    }

    public void updateStatus(String tableName, int taskStatus) {
        getHubStore().put(tableName, taskStatus);
    }


    public int getStatus(String tableName) {
        // A table with no stored status reads as 0.
        return Optional.ofNullable(getHubStore().get(tableName)).orElse(0);
    }

    public void remove(String tableName) {
        getHubStore().remove(tableName);
    }
}
