/*
 * Forms a list of RelationPathConf objects by handing ObjectListConf an object collection holder
 * that starts as an empty ArrayList.
 */
package com.solberix.direct.persist.conf.relation;

import com.solberix.direct.persist.conf.utils.ObjectListConf;
import com.fr.config.holder.factory.Holders;

import java.util.ArrayList;

public class RelationPathListConf extends ObjectListConf<RelationPathConf> {
    public RelationPathListConf() {
        super(Holders.objCollection(new ArrayList(), RelationPathConf.class, true));
    }
}
