/*
 * Field-info store for its own kind of field data. Callers get the shared instance from
 * ConfigContext through getInstance.
 */
package com.solberix.spider.conf.internalimp.config.store.fieldinfo.conf;

import com.fr.config.ConfigContext;

public class DirectSnapshotFieldConfStore extends AbstractFieldConfStore {

    public static DirectSnapshotFieldConfStore getInstance() {
        return ConfigContext.getConfigInstance(DirectSnapshotFieldConfStore.class);
    }

}
