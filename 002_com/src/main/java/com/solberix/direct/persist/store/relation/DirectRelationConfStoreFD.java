package com.solberix.direct.persist.store.relation;

import com.fr.config.ConfigContext;

@Deprecated
public class DirectRelationConfStoreFD extends AbstractRelationConfStoreFD {
    public static DirectRelationConfStoreFD getInstance() {
        return ConfigContext.getConfigInstance(DirectRelationConfStoreFD.class);
    }
}
