/*
 * Describes one path as a list of RelationConf steps plus a list of table ids, both starting as
 * empty ArrayLists. Like RelationConfigurationConf it extends FacadeKey, and RelationPathListConf
 * holds lists of these paths.
 */
package com.solberix.common.internalimp.config.conf.relation;

import com.fr.config.Identifier;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ColConf;
import com.fr.config.holder.impl.ObjectColConf;
import com.fr.config.utils.FacadeKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RelationPathConf extends FacadeKey {
    @Identifier("path")
    private ObjectColConf<Collection<RelationConf>> path = Holders.objCollection(new ArrayList<RelationConf>(), RelationConf.class, true);
    @Identifier("tableIds")
    private ColConf<Collection<String>> tableIds = Holders.collection(new ArrayList<String>(), String.class);

    public void setPath(List<RelationConf> path) {
        this.path.set(path);
    }

    /**
     * Both getters here cast their stored collection to List.
     */
    public List<RelationConf> getPath() {
        return (List<RelationConf>)this.path.get();
    }

    public void setTableIds(List<String> tableIds){
        this.tableIds.set(tableIds);
    }

    public List<String> getTableIds(){
        return (List<String>)tableIds.get();
    }
}
