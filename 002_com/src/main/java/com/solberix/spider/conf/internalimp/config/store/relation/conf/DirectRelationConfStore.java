/*
 * Deprecated relation conf store whose shared instance is fetched from the configuration context
 * by its class.
 */
package com.solberix.spider.conf.internalimp.config.store.relation.conf;

import com.fr.config.ConfigContext;

@Deprecated
public class DirectRelationConfStore extends AbstractRelationConfStore {
    public static DirectRelationConfStore getInstance() {
        return ConfigContext.getConfigInstance(DirectRelationConfStore.class);
    }
}
