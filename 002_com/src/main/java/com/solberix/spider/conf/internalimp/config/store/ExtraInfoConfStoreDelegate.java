/*
 * Adapts a cached conf store of EntryInfoExtraInfoConf so that callers work with
 * EntryInfoExtraInfo values, converting in each direction through toConf and toInfo.
 */
package com.solberix.spider.conf.internalimp.config.store;

import com.solberix.spider.conf.internalimp.config.store.pack.conf.CacheConfStoreDelegate;
import com.solberix.common.internalimp.config.conf.extra.EntryInfoExtraInfoConf;
import com.solberix.spider.conf.internalimp.config.store.AbstractCacheMapConfStore;
import com.solberix.spider.common.api.structure.extra.EntryInfoExtraInfo;

public class ExtraInfoConfStoreDelegate extends CacheConfStoreDelegate<String, EntryInfoExtraInfoConf, EntryInfoExtraInfo> {

    /**
     * The given store holds the persisted confs. This class adds only the two conversions.
     */
    public ExtraInfoConfStoreDelegate(AbstractCacheMapConfStore<String, EntryInfoExtraInfoConf> confStore) {
        super(confStore);
    }

    @Override
    protected EntryInfoExtraInfoConf toConf(EntryInfoExtraInfo value) {
        // Only the entry id and comment are persisted. Other fields of the info are not kept.
        EntryInfoExtraInfoConf conf = new EntryInfoExtraInfoConf();
        // The conf key id carries the entry info id, which toInfo restores, so a save and reload
        // keeps the id and the comment.
        conf.setKeyId(value.getEntryInfoId());
        conf.setComment(value.getComment());
        return conf;
    }

    @Override
    protected EntryInfoExtraInfo toInfo(EntryInfoExtraInfoConf conf) {
        EntryInfoExtraInfo.Builder builder = new EntryInfoExtraInfo.Builder();
        // A null conf still yields an info, built from an empty builder. Null is never returned.
        if (null != conf) {
            // The builder calls are chained, so setEntryInfoId must return the builder for
            // setComment to apply to it.
            builder.setEntryInfoId(conf.getKeyId()).setComment(conf.getComment());
        }
        return builder.build();
    }

}
