/*
 * Wraps a list of RelationPathConf by giving ObjectListConf a holder that starts as an empty
 * ArrayList of RelationPathConf; it is the value type of the path maps in
 * RelationConfigurationConf.
 */
package com.solberix.common.internalimp.config.conf.relation;

import com.solberix.common.internalimp.config.conf.utils.ObjectListConf;
import com.fr.config.holder.factory.Holders;

import java.util.ArrayList;

public class RelationPathListConf extends ObjectListConf<RelationPathConf> {
    public  RelationPathListConf(){
        super(Holders.objCollection(new ArrayList<RelationPathConf>(), RelationPathConf.class, true));
    }
}
