/*
 * Describes one route between tables: its name, the tables it passes through, the relations that
 * link them and whether it is switched off. The lists start empty and the getters return them
 * live, so callers build a path by adding to them.
 */
package com.solberix.common.api.vo.relation;

import com.solberix.common.api.vo.VO;
import java.util.ArrayList;
import java.util.List;

/**
 * A path of relations from one table to another through the tables in between.
 */
public class FineBusinessRelationPath implements VO {
    private String pathName;
    private List<String> relatedTables = new ArrayList<>();
    private List<FineBusinessRelation> relations = new ArrayList<>();
    /**
     * False by default, so a new path counts as enabled until it is set.
     */
    private boolean pathDisable;

    public String getPathName() {
        return pathName;
    }

    public void setPathName(String pathName) {
        this.pathName = pathName;
    }

    public List<String> getRelatedTables() {
        return relatedTables;
    }

    public void setRelatedTables(List<String> relatedTables) {
        this.relatedTables = relatedTables;
    }

    public List<FineBusinessRelation> getRelations() {
        return relations;
    }

    public void setRelations(List<FineBusinessRelation> relations) {
        this.relations = relations;
    }

    public boolean isPathDisable() {
        return pathDisable;
    }

    public void setPathDisable(boolean pathDisable) {
        this.pathDisable = pathDisable;
    }
}
