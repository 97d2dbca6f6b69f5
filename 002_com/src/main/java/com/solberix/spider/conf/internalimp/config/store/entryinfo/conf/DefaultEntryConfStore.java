/*
 * Entry store with no behaviour beyond AbstractEntryConfStore; getInstance() returns its
 * ConfigContext-managed instance.
 */
package com.solberix.spider.conf.internalimp.config.store.entryinfo.conf;

import com.fr.config.ConfigContext;

public class DefaultEntryConfStore extends AbstractEntryConfStore {
    public static DefaultEntryConfStore getInstance() {
        return ConfigContext.getConfigInstance(DefaultEntryConfStore.class);
    }
}
