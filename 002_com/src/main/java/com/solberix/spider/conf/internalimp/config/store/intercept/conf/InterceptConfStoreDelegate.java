/*
 * Converts between a bare entry info id String and the InterceptModelConf that holds it. Both
 * hooks pass null through, so a null id and a null conf map to each other.
 */
package com.solberix.spider.conf.internalimp.config.store.intercept.conf;

import com.solberix.common.internalimp.config.conf.intercept.InterceptModelConf;
import com.solberix.spider.conf.internalimp.config.store.pack.conf.ConfStoreDelegate;

/**
 * Table id to intercepted entry info id, kept in an AbstractInterceptConfStore. The value seen by
 * callers is the entry info id itself; InterceptModelConf only wraps it for storage.
 */
public class InterceptConfStoreDelegate extends ConfStoreDelegate<String, InterceptModelConf, String> {

    public InterceptConfStoreDelegate(AbstractInterceptConfStore confStore) {
        super(confStore);
    }

    @Override
    protected InterceptModelConf toConf(String entryInfoId) {
        if (entryInfoId == null) {
            return null;
        }
        InterceptModelConf conf = new InterceptModelConf();
        // Only the entry info id is set; the conf gets no other data from this side.
        conf.setEntryInfoId(entryInfoId);
        return conf;
    }

    @Override
    protected String toInfo(InterceptModelConf conf) {
        return conf == null ? null : conf.getEntryInfoId();
    }
}
