/*
 * Package configuration store whose shared instance comes from ConfigContext through getInstance.
 */
package com.solberix.spider.conf.internalimp.config.store.pack.conf;

import com.fr.config.ConfigContext;

public class DirectPackageConfStore extends AbstractPackageConfStore {

    public static DirectPackageConfStore getInstance() {
        return ConfigContext.getConfigInstance(DirectPackageConfStore.class);
    }
}
