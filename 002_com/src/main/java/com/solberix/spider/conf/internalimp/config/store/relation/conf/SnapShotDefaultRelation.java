package com.solberix.spider.conf.internalimp.config.store.relation.conf;

import com.solberix.common.internalimp.config.conf.relation.config.RelationCacheConfiguration;
import com.fr.config.ConfigContext;

public class SnapShotDefaultRelation extends RelationCacheConfiguration {
    public static SnapShotDefaultRelation getInstance() {
        return ConfigContext.getConfigInstance(SnapShotDefaultRelation.class);
    }
}
