/*
 * Decides how relation paths are grouped into RelationPathTree instances. A path goes into a tree
 * only if, after the relations it shares with each saved path, it never lands on a table that
 * saved path already touches. That keeps each table reachable by a single route within a tree.
 * getTreesFromRelationPaths drives the grouping: it tries trees in the order they were created and
 * opens a new tree when none fits.
 */
package com.solberix.common.api.datasource.entity.build.pathtree;

import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationPath;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Tells whether a path can join a tree of saved paths without reaching a table of the tree by
 * another way.
 */
public class RelationPathSplitHelper {

    private RelationPathSplitHelper() {
    }

    /**
     * True when, for every saved path, the new path after the relations both begin with reaches no
     * table of that saved path.
     */
    public static boolean isCurrentPathUncrossInSavedPaths(RelationPath currentPath, Set<RelationPath> savedPaths) {
        // With nothing saved there is nothing to cross, so the first path of any tree is always
        // accepted.
        if (savedPaths == null || savedPaths.isEmpty()) {
            return true;
        }
        List<Relation> current = currentPath.getPath();
        for (RelationPath saved : savedPaths) {
            List<Relation> savedRelations = saved.getPath();
            // Counts the shared prefix of relations. Tables reached inside that prefix belong to
            // both paths and do not count as crossing.
            int common = 0;
            while (common < current.size() && common < savedRelations.size()
                    && Objects.equals(current.get(common), savedRelations.get(common))) {
                common++;
            }
            // Example: the saved path is A to B to C and the current path is A to B to D. common
            // is 1, and D is checked against {A, B, C}, so the path passes. A current path going
            // straight from A to C fails at its first relation, because C is already in the set.
            Set<String> savedTables = new HashSet<>(saved.getTableIds());
            for (int i = common; i < current.size(); i++) {
                if (savedTables.contains(current.get(i).getAttachedTableId())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Groups paths into trees: each path joins the first tree with the same start table that it
     * does not cross (see isCurrentPathUncrossInSavedPaths), or starts a new tree. Empty and null
     * paths are skipped; path order is kept.
     */
    public static List<RelationPathTree> getTreesFromRelationPaths(List<RelationPath> paths) {
        List<RelationPathTree> trees = new ArrayList<>();
        if (paths == null) {
            return trees;
        }
        for (RelationPath path : paths) {
            if (path == null || path.getPath() == null || path.getPath().isEmpty()) {
                continue;
            }
            String start = path.getStart();
            boolean added = false;
            for (RelationPathTree tree : trees) {
                if (Objects.equals(start, tree.getRootTableId()) && isCurrentPathUncrossInSavedPaths(path, tree.getPathsInTree())) {
                    tree.addPath(path.getPath());
                    added = true;
                    break;
                }
            }
            if (!added) {
                RelationPathTree tree = new RelationPathTree(start);
                tree.addPath(path.getPath());
                trees.add(tree);
            }
        }
        return trees;
    }
}
