/*
 * Ordered list of RelationInfoConf. It hands ObjectListConf an ArrayList-backed holder, so the
 * List cast in getValueList holds.
 */
package com.solberix.common.internalimp.config.conf.relation.config;

import com.solberix.common.internalimp.config.conf.utils.ObjectListConf;
import com.fr.config.holder.factory.Holders;

import java.util.ArrayList;

public class RelationInfoListConf extends ObjectListConf<RelationInfoConf> {

    public RelationInfoListConf() {
        super(Holders.objCollection(new ArrayList<RelationInfoConf>(), RelationInfoConf.class));
    }
}
