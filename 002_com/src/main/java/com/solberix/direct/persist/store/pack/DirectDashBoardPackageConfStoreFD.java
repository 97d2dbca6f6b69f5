/*
 * Dashboard package store on the shared package base. getInstance fetches it from ConfigContext
 * instead of constructing it.
 */
package com.solberix.direct.persist.store.pack;

import com.fr.config.ConfigContext;

public class DirectDashBoardPackageConfStoreFD extends AbstractPackageConfStoreFD {
    public static DirectDashBoardPackageConfStoreFD getInstance() {
        return ConfigContext.getConfigInstance(DirectDashBoardPackageConfStoreFD.class);
    }
}
