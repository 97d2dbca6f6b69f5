/*
 * Snapshot package configuration store whose shared instance comes from ConfigContext through
 * getInstance.
 */
package com.solberix.spider.conf.internalimp.config.store.pack.conf;

import com.fr.config.ConfigContext;

public class DirectSnapshotPackageConfStore extends AbstractPackageConfStore {

    public static DirectSnapshotPackageConfStore getInstance() {
        return ConfigContext.getConfigInstance(DirectSnapshotPackageConfStore.class);
    }
}
