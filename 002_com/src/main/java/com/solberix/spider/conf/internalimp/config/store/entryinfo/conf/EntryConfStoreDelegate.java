/*
 * Lets callers read and write EntryInfoWrapper values while the cached store keeps EntryInfoConf.
 * The two conversion hooks hand off to EntryInfoConfUtils.
 */
package com.solberix.spider.conf.internalimp.config.store.entryinfo.conf;

import com.solberix.spider.conf.internalimp.config.entryinfo.EntryInfoWrapper;
import com.solberix.spider.conf.internalimp.config.store.pack.conf.CacheConfStoreDelegate;
import com.solberix.spider.conf.structure.config.conf.EntryInfoConf;
import com.solberix.spider.conf.internalimp.config.store.AbstractCacheMapConfStore;

/**
 * Cached store of EntryInfoConf. Both conversions go through EntryInfoConfUtils, so toConf and
 * toInfo must stay inverse for an entry to survive a save and reload.
 */
public class EntryConfStoreDelegate extends CacheConfStoreDelegate<String, EntryInfoConf, EntryInfoWrapper> {


    /**
     * Passes the cached store of confs to the base class, and the hooks below convert to and from
     * it.
     */
    public EntryConfStoreDelegate(AbstractCacheMapConfStore<String, EntryInfoConf> confStore) {
        super(confStore);
    }

    @Override
    protected EntryInfoConf toConf(EntryInfoWrapper value) {
        // Any change in which fields EntryInfoConfUtils.toConf copies must be matched in toInfo,
        // or those fields are lost on reload.
        return EntryInfoConfUtils.toConf(value);
    }

    @Override
    protected EntryInfoWrapper toInfo(EntryInfoConf conf) {
        return EntryInfoConfUtils.toInfo(conf);
    }
}
