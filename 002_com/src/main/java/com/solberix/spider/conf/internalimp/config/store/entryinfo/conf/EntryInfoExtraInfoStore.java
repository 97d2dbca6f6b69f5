/*
 * Keeps EntryInfoExtraInfoConf objects by String key in a resident object-map holder over a
 * ConcurrentHashMap, and getInstance() returns the instance managed by ConfigContext.
 */
package com.solberix.spider.conf.internalimp.config.store.entryinfo.conf;

import com.solberix.common.internalimp.config.conf.extra.EntryInfoExtraInfoConf;
import com.solberix.spider.conf.internalimp.config.store.AbstractCacheMapConfStore;
import com.fr.config.ConfigContext;
import com.fr.config.holder.factory.Holders;

import java.util.concurrent.ConcurrentHashMap;

public class EntryInfoExtraInfoStore extends AbstractCacheMapConfStore<String, EntryInfoExtraInfoConf> {
    public EntryInfoExtraInfoStore() {
        // Uses the same holder setup as AbstractEntryConfStore, only with the extra-info value
        // class.
        super(Holders.objMap(new ConcurrentHashMap<String, EntryInfoExtraInfoConf>(), String.class, EntryInfoExtraInfoConf.class).setResident(true));
    }

    public static EntryInfoExtraInfoStore getInstance() {
        return ConfigContext.getConfigInstance(EntryInfoExtraInfoStore.class);
    }


}
