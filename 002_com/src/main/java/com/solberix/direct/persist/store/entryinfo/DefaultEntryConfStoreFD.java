/*
 * Concrete entry store that adds no state of its own; getInstance asks ConfigContext for it.
 */
package com.solberix.direct.persist.store.entryinfo;

import com.fr.config.ConfigContext;

public class DefaultEntryConfStoreFD extends AbstractEntryConfStoreFD {
    public static DefaultEntryConfStoreFD getInstance() {
        return ConfigContext.getConfigInstance(DefaultEntryConfStoreFD.class);
    }
}
