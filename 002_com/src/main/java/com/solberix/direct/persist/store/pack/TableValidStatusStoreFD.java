/*
 * String-to-String map store on the same base as PackageTablesStoreFD. Its holder wraps a plain
 * HashMap rather than a ConcurrentHashMap, and getInstance obtains it from ConfigContext.
 */
package com.solberix.direct.persist.store.pack;

import com.solberix.direct.persist.store.AbstractSimpleMapDBStoreFD;
import com.fr.config.ConfigContext;
import com.fr.config.holder.factory.Holders;

import java.util.HashMap;

public class TableValidStatusStoreFD extends AbstractSimpleMapDBStoreFD<String, String> {
    public TableValidStatusStoreFD() {
        super(Holders.map(new HashMap<String, String>(), String.class, String.class));
    }

    public static TableValidStatusStoreFD getInstance() {
        return ConfigContext.getConfigInstance(TableValidStatusStoreFD.class);
    }

}
