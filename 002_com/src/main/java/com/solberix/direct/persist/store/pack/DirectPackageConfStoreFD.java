/*
 * Package store on the shared package base. getInstance looks it up through ConfigContext.
 */
package com.solberix.direct.persist.store.pack;

import com.fr.config.ConfigContext;

public class DirectPackageConfStoreFD extends AbstractPackageConfStoreFD {
    public static DirectPackageConfStoreFD getInstance() {
        return ConfigContext.getConfigInstance(DirectPackageConfStoreFD.class);
    }
}
