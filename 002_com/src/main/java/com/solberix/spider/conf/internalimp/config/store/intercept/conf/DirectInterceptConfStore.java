/*
 * Intercept configuration store whose shared instance comes from ConfigContext through
 * getInstance.
 */
package com.solberix.spider.conf.internalimp.config.store.intercept.conf;

import com.fr.config.ConfigContext;

public class DirectInterceptConfStore extends AbstractInterceptConfStore {

    public static DirectInterceptConfStore getInstance() {
        return ConfigContext.getConfigInstance(DirectInterceptConfStore.class);
    }
}
