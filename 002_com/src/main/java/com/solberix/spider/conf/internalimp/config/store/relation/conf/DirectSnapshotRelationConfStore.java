/*
 * Deprecated relation conf store, using the inherited map holder, whose shared instance is fetched
 * from the configuration context by class.
 */
package com.solberix.spider.conf.internalimp.config.store.relation.conf;

import com.fr.config.ConfigContext;

@Deprecated
public class DirectSnapshotRelationConfStore extends AbstractRelationConfStore {

    public static DirectSnapshotRelationConfStore getInstance() {
        return ConfigContext.getConfigInstance(DirectSnapshotRelationConfStore.class);
    }
}
