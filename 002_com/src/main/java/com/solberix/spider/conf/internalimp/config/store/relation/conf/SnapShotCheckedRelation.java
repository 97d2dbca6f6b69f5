package com.solberix.spider.conf.internalimp.config.store.relation.conf;

import com.solberix.common.internalimp.config.conf.relation.config.RelationCacheConfiguration;
import com.fr.config.ConfigContext;

public class SnapShotCheckedRelation extends RelationCacheConfiguration {
    public static SnapShotCheckedRelation getInstance() {
        return ConfigContext.getConfigInstance(SnapShotCheckedRelation.class);
    }
}
