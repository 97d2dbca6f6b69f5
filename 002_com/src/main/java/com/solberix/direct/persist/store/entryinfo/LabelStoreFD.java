/*
 * Store of LabelInfoConf objects keyed by String. It passes the parent a resident object-map
 * holder over an empty ConcurrentHashMap, and callers reach it through getInstance, which asks
 * ConfigContext.
 */
package com.solberix.direct.persist.store.entryinfo;

import com.solberix.direct.persist.conf.label.LabelInfoConf;
import com.solberix.direct.persist.store.AbstractCacheMapConfStoreFD;
import com.fr.config.ConfigContext;
import com.fr.config.holder.factory.Holders;

import java.util.concurrent.ConcurrentHashMap;

public class LabelStoreFD extends AbstractCacheMapConfStoreFD<String, LabelInfoConf> {
    public LabelStoreFD() {
        super(Holders.objMap(new ConcurrentHashMap<String, LabelInfoConf>(), String.class, LabelInfoConf.class).setResident(true));
    }

    public static LabelStoreFD getInstance() {
        return ConfigContext.getConfigInstance(LabelStoreFD.class);
    }
}
