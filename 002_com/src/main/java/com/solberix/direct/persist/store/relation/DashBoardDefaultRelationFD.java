package com.solberix.direct.persist.store.relation;

import com.fr.config.ConfigContext;

public class DashBoardDefaultRelationFD extends RelationCacheConfigurationFD {
    public static DashBoardDefaultRelationFD getInstance() {
        return ConfigContext.getConfigInstance(DashBoardDefaultRelationFD.class);
    }
}
