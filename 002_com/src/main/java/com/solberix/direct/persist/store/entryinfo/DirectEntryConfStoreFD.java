/*
 * Concrete entry store that adds no state; getInstance obtains it from ConfigContext.
 */
package com.solberix.direct.persist.store.entryinfo;

import com.fr.config.ConfigContext;

public class DirectEntryConfStoreFD extends AbstractEntryConfStoreFD {
    public static DirectEntryConfStoreFD getInstance() {
        return ConfigContext.getConfigInstance(DirectEntryConfStoreFD.class);
    }
}
