/*
 * Abstract base for stores of EntryInfoConf values keyed by String. Its constructor passes the
 * parent an object-map holder over an empty ConcurrentHashMap, marked resident, so subclasses
 * share this storage setup.
 */
package com.solberix.direct.persist.store.entryinfo;

import com.solberix.direct.persist.conf.entryinfo.EntryInfoConf;
import com.solberix.direct.persist.store.AbstractCacheMapConfStoreFD;
import com.fr.config.holder.factory.Holders;

import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractEntryConfStoreFD extends AbstractCacheMapConfStoreFD<String, EntryInfoConf> {
    public AbstractEntryConfStoreFD() {
        super(Holders.objMap(new ConcurrentHashMap<String, EntryInfoConf>(), String.class, EntryInfoConf.class).setResident(true));
    }
}
