/*
 * Concrete field store with no state of its own; getInstance obtains it through ConfigContext.
 */
package com.solberix.direct.persist.store.fieldinfo;

import com.fr.config.ConfigContext;

public class DirectDashBoardFieldConfStoreFD extends AbstractFieldConfStoreFD {
    public static DirectDashBoardFieldConfStoreFD getInstance() {
        return ConfigContext.getConfigInstance(DirectDashBoardFieldConfStoreFD.class);
    }
}
