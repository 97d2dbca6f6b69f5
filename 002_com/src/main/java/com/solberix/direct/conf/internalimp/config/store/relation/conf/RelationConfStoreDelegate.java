/*
 * Plugs the whole-configuration relation store into the generic uncached ConfStoreDelegate, so
 * every read converts the stored value again. It is marked deprecated, and both conversion
 * directions are handed to RelationConfUtils.
 */
package com.solberix.direct.conf.internalimp.config.store.relation.conf;

import com.solberix.direct.conf.internalimp.config.store.pack.conf.ConfStoreDelegate;
import com.solberix.direct.persist.conf.relation.RelationConfigurationConf;
import com.solberix.direct.persist.store.AbstractConfStoreFD;
import com.solberix.spider.common.api.structure.relation.RelationConfiguration;

@Deprecated
public class RelationConfStoreDelegate extends ConfStoreDelegate<String, RelationConfigurationConf, RelationConfiguration> {
    public RelationConfStoreDelegate(AbstractConfStoreFD<String, RelationConfigurationConf> confStore) {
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
