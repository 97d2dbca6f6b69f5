/*
 * Store for table transfer names, built on AbstractTransferNameConfDBStore; getInstance returns
 * the instance held by ConfigContext.
 */
package com.solberix.spider.conf.internalimp.config.store.transname.conf;

import com.fr.config.ConfigContext;

public class DirectTableTransferNameConfDBStore extends AbstractTransferNameConfDBStore {
    public static DirectTableTransferNameConfDBStore getInstance() {
        return ConfigContext.getConfigInstance(DirectTableTransferNameConfDBStore.class);

    }


}
