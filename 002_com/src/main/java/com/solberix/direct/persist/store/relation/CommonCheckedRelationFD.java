package com.solberix.direct.persist.store.relation;

import com.fr.config.ConfigContext;

public class CommonCheckedRelationFD extends RelationCacheConfigurationFD {
    public static CommonCheckedRelationFD getInstance() {
        return ConfigContext.getConfigInstance(CommonCheckedRelationFD.class);
    }
}
