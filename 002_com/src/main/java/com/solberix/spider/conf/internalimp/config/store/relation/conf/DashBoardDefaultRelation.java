/*
 * Relation cache configuration whose single shared instance comes from the configuration context,
 * looked up by its class, so callers use getInstance.
 */
package com.solberix.spider.conf.internalimp.config.store.relation.conf;

import com.solberix.common.internalimp.config.conf.relation.config.RelationCacheConfiguration;
import com.fr.config.ConfigContext;

public class DashBoardDefaultRelation extends RelationCacheConfiguration {

    public static DashBoardDefaultRelation getInstance() {
        return ConfigContext.getConfigInstance(DashBoardDefaultRelation.class);
    }
}
