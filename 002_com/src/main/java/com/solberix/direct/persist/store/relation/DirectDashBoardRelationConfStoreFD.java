package com.solberix.direct.persist.store.relation;

import com.fr.config.ConfigContext;

public class DirectDashBoardRelationConfStoreFD extends AbstractRelationConfStoreFD {
    public static DirectDashBoardRelationConfStoreFD getInstance() {
        return ConfigContext.getConfigInstance(DirectDashBoardRelationConfStoreFD.class);
    }
}
