/*
 * Finds, for each authorised table reached by a set of relation paths, the shortest leading part
 * of a path that ends there. getRelationPathForAuth fills tablePathMap on its first call by
 * scanning every path. Later calls reuse that map, so changes made through setPaths or
 * setAuthTableIds apply only after setTablePathMap(null). The returned order follows HashMap
 * iteration and is not defined.
 */
package com.solberix.burger.etl.impl.processor.helper.inherit;

import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationPath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RelationPathForAuthHandler {
    private List<RelationPath> paths;
    private Set<String> authTableIds;
    private Map<String, RelationPath> tablePathMap;

    public RelationPathForAuthHandler(List<RelationPath> paths, Set<String> authTableIds) {
        this.paths = paths;
        this.authTableIds = authTableIds;
    }

    public List<RelationPath> getRelationPathForAuth() {
        if (tablePathMap != null) {
            return new ArrayList<>(tablePathMap.values());
        }
        tablePathMap = new HashMap<>();
        paths.forEach(p -> searchAuthTable(p, authTableIds));
        return new ArrayList<>(tablePathMap.values());
    }

    private void searchAuthTable(RelationPath path, Set<String> authTableIds) {
        List<String> tableIds = path.getTableIds();
        List<Relation> relations = path.getPath();
        RelationPath result = new RelationPath();
        // Starts at index 1, so the first table of a path is never tested. Relation i-1 is added
        // before table i is checked, and the scan stops at the first authorised table. For tables
        // [A, B, C] with B authorised, a path holding only the first relation is recorded.
        for (int i = 1; i < tableIds.size(); i++) {
            result.add(relations.get(i - 1));
            if (authTableIds.contains(tableIds.get(i))) {
                checkAndAddTablePath(result);
                break;
            }
        }
    }

    private void checkAndAddTablePath(RelationPath path) {
        String end = path.getEnd();
        // A stored path is replaced only by one with fewer table ids, so on a tie the first path
        // seen stays.
        if (!tablePathMap.containsKey(end) || tablePathMap.get(end).getTableIds().size() > path.getTableIds().size()) {
            tablePathMap.put(end, path.copy());
        }
    }

    public List<RelationPath> getPaths() {
        return paths;
    }

    public void setPaths(List<RelationPath> paths) {
        this.paths = paths;
    }

    public Set<String> getAuthTableIds() {
        return authTableIds;
    }

    public void setAuthTableIds(Set<String> authTableIds) {
        this.authTableIds = authTableIds;
    }

    public Map<String, RelationPath> getTablePathMap() {
        return tablePathMap;
    }

    public void setTablePathMap(Map<String, RelationPath> tablePathMap) {
        this.tablePathMap = tablePathMap;
    }
}
