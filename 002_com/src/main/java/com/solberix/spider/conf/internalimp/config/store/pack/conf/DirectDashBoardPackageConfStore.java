/*
 * Dashboard package configuration store whose shared instance comes from ConfigContext through
 * getInstance.
 */
package com.solberix.spider.conf.internalimp.config.store.pack.conf;

import com.fr.config.ConfigContext;

public class DirectDashBoardPackageConfStore extends AbstractPackageConfStore {

    public static DirectDashBoardPackageConfStore getInstance() {
        return ConfigContext.getConfigInstance(DirectDashBoardPackageConfStore.class);
    }
}
