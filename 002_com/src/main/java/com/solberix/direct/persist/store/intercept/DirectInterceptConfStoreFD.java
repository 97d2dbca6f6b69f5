/*
 * Concrete intercept configuration store. Callers get it from ConfigContext through getInstance
 * and do not construct it themselves.
 */
package com.solberix.direct.persist.store.intercept;

import com.fr.config.ConfigContext;

/**
 * intercept info
 */

public class DirectInterceptConfStoreFD extends AbstractInterceptConfStoreFD {
    public static DirectInterceptConfStoreFD getInstance() {
        return ConfigContext.getConfigInstance(DirectInterceptConfStoreFD.class);
    }
}
