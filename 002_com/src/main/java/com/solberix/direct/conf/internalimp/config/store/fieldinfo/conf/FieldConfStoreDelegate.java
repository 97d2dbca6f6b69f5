/*
 * Plugs field metadata into the generic cached conf store delegate, keyed by string, by supplying
 * the two conversions it needs. Both forward to FieldConfPersistHelper, so a null input gives
 * null, and an unknown driver on read gives null.
 */
package com.solberix.direct.conf.internalimp.config.store.fieldinfo.conf;

import com.solberix.direct.conf.internalimp.config.fieldinfo.FieldInfoWrapper;
import com.solberix.direct.conf.internalimp.config.store.pack.conf.CacheConfStoreDelegate;
import com.solberix.direct.persist.conf.fieldinfo.FieldInfoConf;
import com.solberix.direct.persist.store.AbstractCacheMapConfStoreFD;

public class FieldConfStoreDelegate extends CacheConfStoreDelegate<String, FieldInfoConf, FieldInfoWrapper> {

    public FieldConfStoreDelegate(AbstractCacheMapConfStoreFD<String, FieldInfoConf> confStore) {
        super(confStore);
    }

    @Override
    protected FieldInfoConf toConf(FieldInfoWrapper value) {
        return FieldConfPersistHelper.toConf(value);
    }

    @Override
    protected FieldInfoWrapper toInfo(FieldInfoConf conf) {
        return FieldConfPersistHelper.toInfo(conf);
    }
}
