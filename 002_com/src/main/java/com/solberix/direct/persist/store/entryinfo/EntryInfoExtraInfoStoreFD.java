/*
 * Store of EntryInfoExtraInfoConf objects keyed by String. The constructor supplies the parent an
 * object-map holder over an empty ConcurrentHashMap, marked resident, and getInstance returns the
 * instance ConfigContext provides for this class.
 */
package com.solberix.direct.persist.store.entryinfo;

import com.solberix.direct.persist.conf.extra.EntryInfoExtraInfoConf;
import com.solberix.direct.persist.store.AbstractCacheMapConfStoreFD;
import com.fr.config.ConfigContext;
import com.fr.config.holder.factory.Holders;

import java.util.concurrent.ConcurrentHashMap;

public class EntryInfoExtraInfoStoreFD extends AbstractCacheMapConfStoreFD<String, EntryInfoExtraInfoConf> {
    public EntryInfoExtraInfoStoreFD() {
        super(Holders.objMap(new ConcurrentHashMap<String, EntryInfoExtraInfoConf>(), String.class, EntryInfoExtraInfoConf.class).setResident(true));
    }

    public static EntryInfoExtraInfoStoreFD getInstance() {
        return ConfigContext.getConfigInstance(EntryInfoExtraInfoStoreFD.class);
    }
}
