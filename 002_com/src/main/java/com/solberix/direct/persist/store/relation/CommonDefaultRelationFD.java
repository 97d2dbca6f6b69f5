package com.solberix.direct.persist.store.relation;

import com.fr.config.ConfigContext;

public class CommonDefaultRelationFD extends RelationCacheConfigurationFD {
    public static CommonDefaultRelationFD getInstance() {
        return ConfigContext.getConfigInstance(CommonDefaultRelationFD.class);
    }
}
