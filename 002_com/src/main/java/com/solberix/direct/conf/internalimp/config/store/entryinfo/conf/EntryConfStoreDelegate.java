/*
 * Specialises the caching conf-store delegate for entry definitions keyed by string. It supplies
 * the two conversions between the persisted EntryInfoConf and the in-memory EntryInfoWrapper, and
 * both delegate to EntryInfoConfUtils.
 */
package com.solberix.direct.conf.internalimp.config.store.entryinfo.conf;

import com.solberix.direct.conf.internalimp.config.entryinfo.EntryInfoWrapper;
import com.solberix.direct.conf.internalimp.config.store.pack.conf.CacheConfStoreDelegate;
import com.solberix.direct.persist.conf.entryinfo.EntryInfoConf;
import com.solberix.direct.persist.store.AbstractCacheMapConfStoreFD;

public class EntryConfStoreDelegate extends CacheConfStoreDelegate<String, EntryInfoConf, EntryInfoWrapper> {


    public EntryConfStoreDelegate(AbstractCacheMapConfStoreFD<String, EntryInfoConf> confStore) {
        super(confStore);
    }

    @Override
    protected EntryInfoConf toConf(EntryInfoWrapper value) {
        return EntryInfoConfUtils.toConf(value);
    }

    /**
     * Yields null both for a null conf and for a conf whose driver type has no registered driver.
     */
    @Override
    protected EntryInfoWrapper toInfo(EntryInfoConf conf) {
        return EntryInfoConfUtils.toInfo(conf);
    }
}
