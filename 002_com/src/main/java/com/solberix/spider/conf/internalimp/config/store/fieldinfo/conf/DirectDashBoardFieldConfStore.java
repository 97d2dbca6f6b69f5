/*
 * Field-info store for its own kind of field data. getInstance returns the instance that
 * ConfigContext holds for this class rather than constructing one.
 */
package com.solberix.spider.conf.internalimp.config.store.fieldinfo.conf;

import com.fr.config.ConfigContext;

public class DirectDashBoardFieldConfStore extends AbstractFieldConfStore {

    public static DirectDashBoardFieldConfStore getInstance() {
        return ConfigContext.getConfigInstance(DirectDashBoardFieldConfStore.class);
    }

}
