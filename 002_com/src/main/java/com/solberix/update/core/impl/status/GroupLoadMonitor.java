/*
 * Records a status per thread key in the shared state store named GroupLoadMonitor and answers
 * whether all or any recorded statuses match a predicate. The store is looked up again on each
 * call.
 */
package com.solberix.update.core.impl.status;

import com.solberix.common.api.provider.ProviderFactory;
import com.solberix.common.api.provider.StateStoreProvider;
import com.solberix.update.core.impl.common.Status;

import java.util.Map;
import java.util.function.Predicate;

public enum GroupLoadMonitor {
    INSTANCE;

    private StateStoreProvider.StatusStore<Status> getHubStore() {
        return ProviderFactory.INSTANCE
                .getStateStoreProvider().getStore("GroupLoadMonitor");
    }

    public void update(String localThread, Status status) {
        getHubStore().put(localThread, status);
    }

    /**
     * On an empty store this returns true, as allMatch does for an empty stream, while isAnyMatch
     * returns false in the same case.
     */
    public boolean isAllMatch(Predicate<Status> predicate) {
        Map<String, Status> statusAll = getHubStore().getAll();
        return statusAll.values().stream().allMatch(predicate);
    }

    public boolean isAnyMatch(Predicate<Status> predicate) {
        Map<String, Status> statusAll = getHubStore().getAll();
        return statusAll.values().stream().anyMatch(predicate);
    }

    public void clear() {
        getHubStore().clear();
    }
}
