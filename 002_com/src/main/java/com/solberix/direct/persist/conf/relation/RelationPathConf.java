/*
 * Holds an ordered list of RelationConf links together with a list of table ids, both in
 * ArrayList-backed holders. RelationPathListConf collects these objects, and the path maps in
 * RelationConfigurationConf store them through it.
 */
package com.solberix.direct.persist.conf.relation;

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
    private ObjectColConf<Collection<RelationConf>> path = Holders.objCollection(new ArrayList(), RelationConf.class, true);
    @Identifier("tableIds")
    private ColConf<Collection<String>> tableIds = Holders.collection(new ArrayList<>(), String.class);

    public RelationPathConf() {
    }

    public void setPath(List<RelationConf> path) {
        this.path.set(path);
    }

    /**
     * The raw List casts in both getters rely on the holders returning lists, as their ArrayList
     * defaults do.
     */
    public List<RelationConf> getPath() {
        return (List) this.path.get();
    }

    public void setTableIds(List<String> tableIds) {
        this.tableIds.set(tableIds);
    }

    public List<String> getTableIds() {
        return (List) this.tableIds.get();
    }
}
