package com.solberix.common.api.vo.relation;

import com.solberix.common.api.vo.VO;
import java.util.ArrayList;
import java.util.List;

/**
 * The relations of a path between two tables, with the time it was last changed.
 */
public class SimpleMultiPathVO implements VO {
    private List<FineBusinessRelation> relations = new ArrayList<>();
    private long lastUpdateTime;

    public List<FineBusinessRelation> getRelations() {
        return relations;
    }

    public void setRelations(List<FineBusinessRelation> relations) {
        this.relations = relations;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
