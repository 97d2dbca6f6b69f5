/*
 * Relation cache configuration fetched from ConfigContext by its own class. Its accept method
 * reacts only to changes targeting exactly this class.
 */
package com.solberix.common.internalimp.config.conf.relation.config;

import com.fr.config.ConfigContext;

public class CommonCheckedRelation extends RelationCacheConfiguration {

    public static CommonCheckedRelation getInstance(){
        return ConfigContext.getConfigInstance(CommonCheckedRelation.class);
    }
}
