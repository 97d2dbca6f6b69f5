/*
 * Base store for package information. It hands its cache-map parent a String-keyed holder of
 * PackageInfoConf values over a ConcurrentHashMap, marked resident like the intercept store.
 */
package com.solberix.direct.persist.store.pack;

import com.solberix.direct.persist.conf.pack.PackageInfoConf;
import com.solberix.direct.persist.store.AbstractCacheMapConfStoreFD;
import com.fr.config.holder.factory.Holders;

import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractPackageConfStoreFD extends AbstractCacheMapConfStoreFD<String, PackageInfoConf> {
    public AbstractPackageConfStoreFD() {
        super(Holders.objMap(new ConcurrentHashMap(), String.class, PackageInfoConf.class).setResident(true));
    }
}
