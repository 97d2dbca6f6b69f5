/*
 * Field-info store whose getInstance fetches the instance held for this class by ConfigContext.
 */
package com.solberix.spider.conf.internalimp.config.store.fieldinfo.conf;

import com.fr.config.ConfigContext;

public class DirectFieldConfStore extends AbstractFieldConfStore {

    public static DirectFieldConfStore getInstance() {
        return ConfigContext.getConfigInstance(DirectFieldConfStore.class);
    }

}
