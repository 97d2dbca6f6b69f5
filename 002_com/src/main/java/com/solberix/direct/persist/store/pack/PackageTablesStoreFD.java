/*
 * Map store of String keys to String values, built on a ConcurrentHashMap holder that is passed to
 * AbstractSimpleMapDBStoreFD. getInstance returns the instance that ConfigContext supplies rather
 * than creating one.
 */
package com.solberix.direct.persist.store.pack;

import com.solberix.direct.persist.store.AbstractSimpleMapDBStoreFD;
import com.fr.config.ConfigContext;
import com.fr.config.holder.factory.Holders;

import java.util.concurrent.ConcurrentHashMap;

public class PackageTablesStoreFD extends AbstractSimpleMapDBStoreFD<String, String> {

    private static PackageTablesStoreFD instance;

    public PackageTablesStoreFD() {
        super(Holders.map(new ConcurrentHashMap<String, String>(), String.class, String.class));
    }

    public static PackageTablesStoreFD getInstance() {
        return ConfigContext.getConfigInstance(PackageTablesStoreFD.class);
    }

}
