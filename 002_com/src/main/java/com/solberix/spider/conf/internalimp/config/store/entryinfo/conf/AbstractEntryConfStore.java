/*
 * Base for the entry stores, each keeping EntryInfoConf objects by String key in a resident
 * object-map holder over a ConcurrentHashMap; the subclasses add only a getInstance() lookup.
 */
package com.solberix.spider.conf.internalimp.config.store.entryinfo.conf;

import com.solberix.spider.conf.internalimp.config.store.AbstractCacheMapConfStore;
import com.solberix.spider.conf.structure.config.conf.EntryInfoConf;
import com.fr.config.holder.factory.Holders;

import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractEntryConfStore extends AbstractCacheMapConfStore<String, EntryInfoConf> {
    public AbstractEntryConfStore() {
        super(Holders.objMap(new ConcurrentHashMap<String, EntryInfoConf>(), String.class, EntryInfoConf.class).setResident(true));
    }
}
