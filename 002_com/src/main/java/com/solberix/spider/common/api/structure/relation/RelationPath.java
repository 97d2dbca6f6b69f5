/*
 * Mutable chain of relations kept alongside the ordered table ids it visits. add and removeEnd
 * keep the two lists in step, so a path can be grown and shortened one relation at a time, and
 * copy takes a snapshot of the current state.
 */
package com.solberix.spider.common.api.structure.relation;

import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A chain of relations, each attached table being the primary table of the next. tableIds lists
 * the tables along it: the start, then the attached table of every relation.
 */
public class RelationPath {
    private List<Relation> path = new ArrayList<Relation>();
    private List<String> tableIds = new ArrayList<String>();

    public List<Relation> getPath() {
        return path;
    }

    /**
     * Sets the relations and recomputes the table ids from them.
     */
    public void setPath(List<Relation> path) {
        // Example: A->B then B->C gives tableIds [A, B, C] and length 2. The list is copied, so
        // later changes to the caller's list do not reach this path.
        this.path = path == null ? new ArrayList<Relation>() : new ArrayList<Relation>(path);
        this.tableIds = new ArrayList<String>();
        for (Relation relation : this.path) {
            if (relation == null) {
                continue;
            }
            if (tableIds.isEmpty()) {
                tableIds.add(relation.getPrimaryTableId());
            }
            tableIds.add(relation.getAttachedTableId());
        }
    }

    public List<String> getTableIds() {
        return tableIds;
    }

    /**
     * Sets the ids without touching path, so the caller must keep the two consistent; equals
     * compares both.
     */
    public void setTableIds(List<String> tableIds) {
        this.tableIds = tableIds == null ? new ArrayList<String>() : new ArrayList<String>(tableIds);
    }

    public void add(Relation relation) {
        // The first relation also records its primary table as the start.
        if (tableIds.isEmpty()) {
            tableIds.add(relation.getPrimaryTableId());
        }
        path.add(relation);
        tableIds.add(relation.getAttachedTableId());
    }

    public void removeEnd() {
        if (path.isEmpty()) {
            return;
        }
        path.remove(path.size() - 1);
        tableIds.remove(tableIds.size() - 1);
        // Example: [A, B, C] loses C and becomes [A, B]. Removing the last relation of [A, B]
        // leaves [A], which is then cleared so that an empty path has no start.
        if (path.isEmpty()) {
            tableIds.clear();
        }
    }

    public RelationPath copy() {
        RelationPath copy = new RelationPath();
        // Copies both lists, so editing the copy leaves this path alone; the Relation objects are
        // shared.
        copy.path = new ArrayList<Relation>(path);
        copy.tableIds = new ArrayList<String>(tableIds);
        return copy;
    }

    public String getStart() {
        return tableIds.isEmpty() ? null : tableIds.get(0);
    }

    public String getEnd() {
        return tableIds.isEmpty() ? null : tableIds.get(tableIds.size() - 1);
    }

    /**
     * @return the number of relations
     */
    public int getLength() {
        return path.size();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RelationPath
                && AssistUtils.equals(path, ((RelationPath) o).path)
                && AssistUtils.equals(tableIds, ((RelationPath) o).tableIds);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(path, tableIds);
    }

    @Override
    public String toString() {
        return tableIds.toString();
    }
}
