package com.solberix.direct.persist.store.relation;

import com.fr.config.ConfigContext;

public class DashBoardCheckedRelationFD extends RelationCacheConfigurationFD {
    public static DashBoardCheckedRelationFD getInstance() {
        return ConfigContext.getConfigInstance(DashBoardCheckedRelationFD.class);
    }
}
