/*
 * Store for field transfer names; getInstance returns the instance held by ConfigContext instead
 * of constructing a new one.
 */
package com.solberix.spider.conf.internalimp.config.store.transname.conf;

import com.fr.config.ConfigContext;

public class DirectFieldTransferNameConfDBStore extends AbstractTableFieldTransferNameConfStore {
    public static DirectFieldTransferNameConfDBStore getInstance() {
        return ConfigContext.getConfigInstance(DirectFieldTransferNameConfDBStore.class);
    }
}
