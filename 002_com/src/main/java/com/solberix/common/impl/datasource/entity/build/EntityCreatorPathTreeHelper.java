/*
 * Extends a list of relation path trees so that every table listed as not yet reached gets a path
 * from the root table. For each such table missing from all trees, the provider's candidate paths
 * are tried shortest first. The first candidate that does not cross the paths already in some tree
 * is grafted onto that tree. If no candidate fits any tree, a new tree rooted at the root table is
 * started with the shortest path.
 */
package com.solberix.common.impl.datasource.entity.build;

import com.solberix.common.api.datasource.entity.build.EntityCreatorConfProvider;
import com.solberix.common.api.datasource.entity.build.pathtree.RelationPathSplitHelper;
import com.solberix.common.api.datasource.entity.build.pathtree.RelationPathTree;
import com.solberix.exception.RuntimeEngineException;
import com.solberix.spider.common.api.structure.relation.RelationPath;
import com.solberix.utils.CollectionUtils;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class EntityCreatorPathTreeHelper {
    public static List<RelationPathTree> getUpdatedPaths(List<RelationPathTree> selectedPaths, Set<String> unPathedTableIds,
                                                         String rootTableId, EntityCreatorConfProvider confProvider) {
        // A null or empty set returns the caller's list itself, not a copy.
        if (CollectionUtils.isEmpty(unPathedTableIds)) {
            return selectedPaths;
        }
        // addPath below is applied to the clones made here, not to the passed trees.
        List<RelationPathTree> updatedPaths = selectedPaths.stream().map(RelationPathTree::clone).collect(Collectors.toList());
        Set<String> allTablesInPaths = getAllTablesInTrees(updatedPaths);
        for (String unPathedTableId : unPathedTableIds) {
            if (allTablesInPaths.contains(unPathedTableId)) {
                continue;
            }
            List<RelationPath> pathsBetweenRootAndUnPathTable = confProvider.getPathsBetweenTable(rootTableId, unPathedTableId);
            if (CollectionUtils.isEmpty(pathsBetweenRootAndUnPathTable)) {
                // If there is no path at all from the root to this table, the whole update fails
                // with RuntimeEngineException.
                throw new RuntimeEngineException("cannot find available path between root table: " + rootTableId +
                        ", and attached unpathed table: " + unPathedTableId);
            }
            // This is a stable sort by length. Lengths 3, 1, 2 are tried as 1, 2, 3, and equal
            // lengths keep the provider's order.
            List<RelationPath> sortedPathsBetweenRootAndUnPathTable = pathsBetweenRootAndUnPathTable.stream()
                    .sorted(Comparator.comparingInt(RelationPath::getLength))
                    .collect(Collectors.toList());
            boolean added = false;
            for (RelationPath unpathTablePath : sortedPathsBetweenRootAndUnPathTable) {
                if (added) {
                    break;
                }
                for (RelationPathTree updatePath : updatedPaths) {
                    Set<RelationPath> pathsInTree = updatePath.getPathsInTree();
                    if (RelationPathSplitHelper.isCurrentPathUncrossInSavedPaths(unpathTablePath, pathsInTree)) {
                        updatePath.addPath(unpathTablePath.getPath());
                        added = true;
                        // Refreshed so that tables reached by the newly grafted path are skipped
                        // later in the loop.
                        allTablesInPaths = getAllTablesInTrees(updatedPaths);
                        break;
                    }
                }
            }
            if (!added) {
                RelationPathTree newTree = new RelationPathTree(rootTableId);
                newTree.addPath(sortedPathsBetweenRootAndUnPathTable.get(0).getPath());
                updatedPaths.add(newTree);
            }
        }
        return updatedPaths;
    }

    private static Set<String> getAllTablesInTrees(List<RelationPathTree> updatedPaths) {
        return updatedPaths.stream().map(RelationPathTree::getTablesInTree).flatMap(Collection::stream).collect(Collectors.toSet());
    }
}
