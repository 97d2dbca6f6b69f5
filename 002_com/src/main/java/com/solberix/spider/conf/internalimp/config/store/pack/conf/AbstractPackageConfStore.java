/*
 * Supplies the caching parent store with a resident object-map holder keying PackageInfoConf
 * values by String on a ConcurrentHashMap, so subclasses need only add a way to fetch their
 * instance.
 */
package com.solberix.spider.conf.internalimp.config.store.pack.conf;

import com.solberix.common.internalimp.config.conf.pack.PackageInfoConf;
import com.solberix.spider.conf.internalimp.config.store.AbstractCacheMapConfStore;
import com.fr.config.holder.factory.Holders;

import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractPackageConfStore extends AbstractCacheMapConfStore<String, PackageInfoConf> {

    public AbstractPackageConfStore() {
        super(Holders.objMap(new ConcurrentHashMap<>(), String.class, PackageInfoConf.class).setResident(true));
    }
}
