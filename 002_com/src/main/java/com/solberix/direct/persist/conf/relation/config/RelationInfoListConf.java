/*
 * Concrete list of RelationInfoConf entries: the constructor hands ObjectListConf a collection
 * holder that starts as an empty ArrayList.
 */
package com.solberix.direct.persist.conf.relation.config;

import com.solberix.direct.persist.conf.utils.ObjectListConf;
import com.fr.config.holder.factory.Holders;

import java.util.ArrayList;

public class RelationInfoListConf extends ObjectListConf<RelationInfoConf> {

    public RelationInfoListConf() {
        super(Holders.objCollection(new ArrayList<RelationInfoConf>(), RelationInfoConf.class));
    }
}
