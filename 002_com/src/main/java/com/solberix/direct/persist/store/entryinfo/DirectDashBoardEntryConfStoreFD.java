/*
 * Concrete entry store with no state of its own; getInstance obtains it from ConfigContext.
 */
package com.solberix.direct.persist.store.entryinfo;

import com.fr.config.ConfigContext;

public class DirectDashBoardEntryConfStoreFD extends AbstractEntryConfStoreFD {
    public static DirectDashBoardEntryConfStoreFD getInstance() {
        return ConfigContext.getConfigInstance(DirectDashBoardEntryConfStoreFD.class);
    }
}
