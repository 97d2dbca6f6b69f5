package com.solberix.common.api.vo.relation;

import com.solberix.common.api.vo.VO;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The relations among the tables of packages, with the tables of each package.
 */
public class RelationViewVO implements VO {
    private Map<String, List<String>> packTables = new HashMap<>();
    private List<FineBusinessRelation> relations = new ArrayList<>();

    public Map<String, List<String>> getPackTables() {
        return packTables;
    }

    public void setPackTables(Map<String, List<String>> packTables) {
        this.packTables = packTables;
    }

    public List<FineBusinessRelation> getRelations() {
        return relations;
    }

    public void setRelations(List<FineBusinessRelation> relations) {
        this.relations = relations;
    }
}
