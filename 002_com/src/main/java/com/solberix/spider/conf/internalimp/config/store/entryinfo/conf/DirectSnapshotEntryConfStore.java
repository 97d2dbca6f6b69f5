/*
 * Entry store that DefaultSnapshotStoreFactory wraps in EntryConfStoreDelegate; getInstance()
 * fetches it from ConfigContext.
 */
package com.solberix.spider.conf.internalimp.config.store.entryinfo.conf;

import com.fr.config.ConfigContext;

public class DirectSnapshotEntryConfStore extends AbstractEntryConfStore {
    public static DirectSnapshotEntryConfStore getInstance() {
        return ConfigContext.getConfigInstance(DirectSnapshotEntryConfStore.class);
    }
}
