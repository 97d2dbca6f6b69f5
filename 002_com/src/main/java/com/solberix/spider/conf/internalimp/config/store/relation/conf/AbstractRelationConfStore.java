/*
 * Base for the deprecated relation conf stores: it hands the shared conf store superclass a
 * concurrent map holder of relation configurations keyed by string, marked resident.
 */
package com.solberix.spider.conf.internalimp.config.store.relation.conf;

import com.solberix.common.internalimp.config.conf.relation.RelationConfigurationConf;
import com.solberix.spider.conf.internalimp.config.store.AbstractConfStore;
import com.fr.config.holder.factory.Holders;

import java.util.concurrent.ConcurrentHashMap;

@Deprecated
public abstract class AbstractRelationConfStore extends AbstractConfStore<String, RelationConfigurationConf> {

    public AbstractRelationConfStore() {
        super(Holders.objMap(new ConcurrentHashMap(), String.class, RelationConfigurationConf.class).setResident(true));
    }
}
