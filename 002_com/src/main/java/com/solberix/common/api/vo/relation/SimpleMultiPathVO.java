/*
 * Groups relation paths into lists, one inner list per table pair, and stamps the view with a
 * time.
 */
package com.solberix.common.api.vo.relation;

import com.solberix.burger.api.bean.configuration.relation.SimpleRelationPathBean;
import com.solberix.common.api.vo.VO;
import java.util.ArrayList;
import java.util.List;

/**
 * The table pairs joined by more than one relation path: for each pair its paths, with the time the view was made.
 */
public class SimpleMultiPathVO implements VO {
    /**
     * The outer list is empty by default; each inner list holds the paths of one pair in the order
     * they were added.
     */
    private List<List<SimpleRelationPathBean>> relations = new ArrayList<>();
    private long lastUpdateTime;

    public List<List<SimpleRelationPathBean>> getRelations() {
        return relations;
    }

    public void setRelations(List<List<SimpleRelationPathBean>> relations) {
        this.relations = relations;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
