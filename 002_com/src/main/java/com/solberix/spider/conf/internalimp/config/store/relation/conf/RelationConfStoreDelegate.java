/*
 * Adapts a string-keyed AbstractConfStore of RelationConfigurationConf so that it holds
 * RelationConfiguration values. The two overrides supply the conversion that ConfStoreDelegate
 * needs in each direction.
 */
package com.solberix.spider.conf.internalimp.config.store.relation.conf;

import com.solberix.spider.conf.internalimp.config.store.pack.conf.ConfStoreDelegate;
import com.solberix.common.internalimp.config.conf.relation.RelationConfigurationConf;
import com.solberix.spider.conf.internalimp.config.store.AbstractConfStore;
import com.solberix.spider.common.api.structure.relation.RelationConfiguration;

/**
 * Deprecated store of whole relation configurations keyed by string. Both directions delegate to
 * RelationConfUtils with no extra handling here.
 */
@Deprecated
public class RelationConfStoreDelegate extends ConfStoreDelegate<String, RelationConfigurationConf, RelationConfiguration> {
    /**
     * The store is handed to ConfStoreDelegate. This class keeps no state of its own.
     */
    public RelationConfStoreDelegate(AbstractConfStore<String, RelationConfigurationConf> confStore) {
        super(confStore);
    }

    @Override
    protected RelationConfigurationConf toConf(RelationConfiguration value) {
        return RelationConfUtils.toConf(value);
    }

    @Override
    protected RelationConfiguration toInfo(RelationConfigurationConf conf) {
        return RelationConfUtils.toInfo(conf);
    }
}
