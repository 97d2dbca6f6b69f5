/*
 * Concrete field store that adds no state; getInstance obtains it from ConfigContext.
 */
package com.solberix.direct.persist.store.fieldinfo;

import com.fr.config.ConfigContext;

public class DirectFieldConfStoreFD extends AbstractFieldConfStoreFD {
    public static DirectFieldConfStoreFD getInstance() {
        return ConfigContext.getConfigInstance(DirectFieldConfStoreFD.class);
    }
}
