/*
 * Holds the data for drawing relations in two insertion-ordered maps, one of package beans and one
 * of relation beans. Both start empty, and each setter replaces the whole map.
 */
package com.solberix.common.api.vo.relation;

import com.solberix.burger.api.bean.configuration.relation.SimpleRelatePackBean;
import com.solberix.burger.api.bean.configuration.relation.SimpleRelationBean;
import com.solberix.common.api.vo.VO;
import java.util.LinkedHashMap;

/**
 * The relation view: each relation by relation name, and each package by id with its tables.
 */
public class RelationViewVO implements VO {
    /**
     * A LinkedHashMap, so packages come back in the order they were put in; putting an existing
     * key again replaces its bean but keeps its first position.
     */
    private LinkedHashMap<String, SimpleRelatePackBean> packTables = new LinkedHashMap<>();
    private LinkedHashMap<String, SimpleRelationBean> relations = new LinkedHashMap<>();

    public LinkedHashMap<String, SimpleRelatePackBean> getPackTables() {
        return packTables;
    }

    public void setPackTables(LinkedHashMap<String, SimpleRelatePackBean> packTables) {
        this.packTables = packTables;
    }

    public LinkedHashMap<String, SimpleRelationBean> getRelations() {
        return relations;
    }

    public void setRelations(LinkedHashMap<String, SimpleRelationBean> relations) {
        this.relations = relations;
    }
}
