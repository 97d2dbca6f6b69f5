/*
 * Deprecated base for relation configuration stores. It gives its parent a resident String-keyed
 * holder of RelationConfigurationConf values over a ConcurrentHashMap, and the subclasses shown
 * here add only getInstance.
 */
package com.solberix.direct.persist.store.relation;

import com.solberix.direct.persist.conf.relation.RelationConfigurationConf;
import com.solberix.direct.persist.store.AbstractConfStoreFD;
import com.fr.config.holder.factory.Holders;

import java.util.concurrent.ConcurrentHashMap;

@Deprecated
public abstract class AbstractRelationConfStoreFD extends AbstractConfStoreFD<String, RelationConfigurationConf> {
    public AbstractRelationConfStoreFD() {
        super(Holders.objMap(new ConcurrentHashMap(), String.class, RelationConfigurationConf.class).setResident(true));
    }

}
