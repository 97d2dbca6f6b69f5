/*
 * Stores relation paths that share a start table as a prefix tree. Each node holds a table id and
 * maps each relation leaving it to the subtree of the table that relation attaches. addPath walks
 * and extends this map recursively, and getPathsInTree and getTablesInTree read it back. Linked
 * maps and sets keep insertion order throughout. clone copies every node, so a clone can be
 * extended without changing the source tree.
 */
package com.solberix.common.api.datasource.entity.build.pathtree;

import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationPath;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * The relation paths from one root table, merged where they share their beginning: each child
 * hangs under the relation that reaches it.
 */
public class RelationPathTree implements Cloneable {

    private final String rootTableId;
    /**
     * The keys are relations, so two paths share a branch only when their relations are equal, not
     * merely when they reach the same table.
     */
    private Map<Relation, RelationPathTree> attachTableIdRelationMap = new LinkedHashMap<>();

    public RelationPathTree(String rootTableId) {
        this.rootTableId = rootTableId;
    }

    public String getRootTableId() {
        return rootTableId;
    }

    /**
     * Returns the live map, so changes made through it alter this tree.
     */
    public Map<Relation, RelationPathTree> getAttachTableIdRelationMap() {
        return attachTableIdRelationMap;
    }

    /**
     * A node with no outgoing relation is a leaf; a root with nothing added also counts as one.
     */
    public boolean isEnd() {
        return attachTableIdRelationMap.isEmpty();
    }

    /**
     * Adds a path starting at the root; the relations already in the tree are shared.
     */
    public void addPath(List<Relation> path) {
        // An empty remainder ends the recursion, and the node reached at that point is the last
        // table of the path.
        if (path == null || path.isEmpty()) {
            return;
        }
        Relation first = path.get(0);
        RelationPathTree child = attachTableIdRelationMap.get(first);
        if (child == null) {
            child = new RelationPathTree(first.getAttachedTableId());
            attachTableIdRelationMap.put(first, child);
        }
        // subList is a view of the caller's list, so the path must not change during the call.
        // Each level drops one relation until none is left.
        child.addPath(path.subList(1, path.size()));
    }

    /**
     * Every path from the root to a table of the tree.
     */
    public Set<RelationPath> getPathsInTree() {
        Set<RelationPath> paths = new LinkedHashSet<>();
        // Example: after adding the paths r1,r2 and r1,r3, the set holds [r1], [r1,r2] and
        // [r1,r3]. It contains every prefix, not only the full paths.
        collectPaths(new ArrayList<Relation>(), paths);
        return paths;
    }

    private void collectPaths(List<Relation> prefix, Set<RelationPath> paths) {
        for (Map.Entry<Relation, RelationPathTree> entry : attachTableIdRelationMap.entrySet()) {
            // Each branch gets a fresh copy of the prefix, so sibling paths do not share one
            // growing list.
            List<Relation> current = new ArrayList<>(prefix);
            current.add(entry.getKey());
            RelationPath path = new RelationPath();
            path.setPath(current);
            paths.add(path);
            entry.getValue().collectPaths(current, paths);
        }
    }

    /**
     * The root and every table reached in the tree.
     */
    public Set<String> getTablesInTree() {
        Set<String> tables = new LinkedHashSet<>();
        tables.add(rootTableId);
        for (RelationPathTree child : attachTableIdRelationMap.values()) {
            tables.addAll(child.getTablesInTree());
        }
        return tables;
    }

    @Override
    public RelationPathTree clone() {
        // The relations are reused as keys; only the tree nodes are new.
        RelationPathTree clone = new RelationPathTree(rootTableId);
        for (Map.Entry<Relation, RelationPathTree> entry : attachTableIdRelationMap.entrySet()) {
            clone.attachTableIdRelationMap.put(entry.getKey(), entry.getValue().clone());
        }
        return clone;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RelationPathTree && Objects.equals(rootTableId, ((RelationPathTree) o).rootTableId)
                && Objects.equals(attachTableIdRelationMap, ((RelationPathTree) o).attachTableIdRelationMap);
    }

    @Override
    public int hashCode() {
        return Objects.hash(rootTableId, attachTableIdRelationMap);
    }

    @Override
    public String toString() {
        return rootTableId + attachTableIdRelationMap.values();
    }
}
