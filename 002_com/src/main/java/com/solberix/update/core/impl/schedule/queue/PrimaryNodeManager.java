/*
 * Records the id of the update primary node under one fixed key in the update_primary_node store;
 * AbstractUpdateQueueManager reads it before start to decide whether to recover running tasks.
 */
package com.solberix.update.core.impl.schedule.queue;

import com.solberix.common.api.provider.ProviderFactory;
import com.solberix.common.api.provider.StateStoreProvider;

public class PrimaryNodeManager {
    private static final String PRIMARY_NODE = "primary_node";

    private static StateStoreProvider.StatusStore<String> getHubStore() {
        return ProviderFactory.INSTANCE.getStateStoreProvider().getCleanableStore("update_primary_node");

    }

    public static void setPrimaryNode(String node) {
        getHubStore().put(PRIMARY_NODE, node);
    }

    public static String getPrimaryNode() {
        return getHubStore().get(PRIMARY_NODE);
    }

}
