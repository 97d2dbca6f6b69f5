/*
 * Deprecated store from String to Integer. It uses a plain map holder over an empty
 * ConcurrentHashMap, and getInstance casts the instance that ConfigContext returns for this class.
 */
package com.solberix.direct.persist.store.entryinfo;

import com.solberix.direct.persist.store.AbstractSimpleMapDBStoreFD;
import com.fr.config.ConfigContext;
import com.fr.config.holder.factory.Holders;

import java.util.concurrent.ConcurrentHashMap;

@Deprecated
public class TableTypeConfStoreFD extends AbstractSimpleMapDBStoreFD<String, Integer> {
    public TableTypeConfStoreFD() {
        super(Holders.map(new ConcurrentHashMap<>(), String.class, Integer.class));
    }

    public static TableTypeConfStoreFD getInstance() {
        return (TableTypeConfStoreFD) ConfigContext.getConfigInstance(TableTypeConfStoreFD.class);
    }
}
