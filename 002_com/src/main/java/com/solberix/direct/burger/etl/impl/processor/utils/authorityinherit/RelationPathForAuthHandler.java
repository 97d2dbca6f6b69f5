/*
 * Cuts each relation path at its first authority table after the start table and keeps, for each
 * end table, the shortest such prefix. getRelationPathForAuth builds tablePathMap on its first
 * call through searchAuthTable and checkAndAddTablePath, then answers later calls from that map.
 * Changes made through setPaths or setAuthTableIds therefore take effect only after
 * setTablePathMap(null).
 */
package com.solberix.direct.burger.etl.impl.processor.utils.authorityinherit;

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
    /**
     * Keyed by the end table of a trimmed path; it stays null until the first
     * getRelationPathForAuth call and then serves as the cache.
     */
    private Map<String, RelationPath> tablePathMap;


    public RelationPathForAuthHandler(List<RelationPath> paths, Set<String> authTableIds) {
        this.paths = paths;
        this.authTableIds = authTableIds;
    }

    /**
     * 去相同tableId的冗余路径(选择最短有效的权限路径)
     */
    public List<RelationPath> getRelationPathForAuth() {
        if (null != tablePathMap) {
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
        // Starting at 1 means the start table can never match, and relation i-1 links table i-1 to
        // table i. For tableIds [A,B,C,D] and auth set {C}, relations 0 and 1 are added and the
        // path ends at C; a path with no auth table stores nothing.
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
        // Only a strictly shorter path replaces the stored one, so when table counts are equal the
        // path met first in the input list stays.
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
