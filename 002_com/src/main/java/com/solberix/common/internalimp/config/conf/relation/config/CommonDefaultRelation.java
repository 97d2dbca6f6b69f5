package com.solberix.common.internalimp.config.conf.relation.config;

import com.fr.config.ConfigContext;

/**
 * Relation cache configuration fetched from ConfigContext by its own class. Its accept method
 * reacts only to changes targeting exactly this class.
 */
public class CommonDefaultRelation extends RelationCacheConfiguration {

    public static CommonDefaultRelation getInstance() {
        return ConfigContext.getConfigInstance(CommonDefaultRelation.class);
    }
}
