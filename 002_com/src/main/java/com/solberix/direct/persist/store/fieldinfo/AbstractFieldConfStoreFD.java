/*
 * Abstract base for stores of FieldInfoConf values keyed by String. It gives the parent an
 * object-map holder over an empty ConcurrentHashMap, marked resident, so subclasses inherit the
 * same storage.
 */
package com.solberix.direct.persist.store.fieldinfo;

import com.solberix.direct.persist.conf.fieldinfo.FieldInfoConf;
import com.solberix.direct.persist.store.AbstractCacheMapConfStoreFD;
import com.fr.config.holder.factory.Holders;

import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractFieldConfStoreFD extends AbstractCacheMapConfStoreFD<String, FieldInfoConf> {
    public AbstractFieldConfStoreFD() {
        super(Holders.objMap(new ConcurrentHashMap<String, FieldInfoConf>(), String.class, FieldInfoConf.class).setResident(true));
    }
}
