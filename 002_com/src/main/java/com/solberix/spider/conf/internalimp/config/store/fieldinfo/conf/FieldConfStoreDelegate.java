/*
 * Connects field config conversion to the cache-backed store delegate over an
 * AbstractCacheMapConfStore keyed by String. It does this by overriding the parent's two
 * conversion hooks, each of which forwards to FieldConfPersistHelper.
 */
package com.solberix.spider.conf.internalimp.config.store.fieldinfo.conf;

import com.solberix.spider.conf.internalimp.config.fieldinfo.FieldInfoWrapper;
import com.solberix.spider.conf.internalimp.config.store.pack.conf.CacheConfStoreDelegate;
import com.solberix.common.internalimp.config.conf.fieldinfo.FieldInfoConf;
import com.solberix.spider.conf.internalimp.config.store.AbstractCacheMapConfStore;

/**
 * Cache-backed store of field configs keyed by String. Both conversion directions go through
 * FieldConfPersistHelper, so the driver type is written and read in one place.
 */
public class FieldConfStoreDelegate extends CacheConfStoreDelegate<String, FieldInfoConf, FieldInfoWrapper> {

    public FieldConfStoreDelegate(AbstractCacheMapConfStore<String, FieldInfoConf> confStore) {
        super(confStore);
    }

    @Override
    protected FieldInfoConf toConf(FieldInfoWrapper value) {
        // Null handling and driver choice are left to FieldConfPersistHelper; nothing is checked
        // here.
        return FieldConfPersistHelper.toConf(value);
    }

    @Override
    protected FieldInfoWrapper toInfo(FieldInfoConf conf) {
        return FieldConfPersistHelper.toInfo(conf);
    }
}
