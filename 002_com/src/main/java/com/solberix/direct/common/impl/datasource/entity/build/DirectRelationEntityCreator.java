/*
 * Extends the selected relation path trees so that every unpathed table is reachable from the root
 * table. It then hands the trees to DirectRelationPathTreeEntityCreator to build the joined
 * entity. Candidate paths between two tables come from the conf provider taken from the context at
 * construction. create stores its result, so updatePaths and the tree build run only on the first
 * call on an instance.
 */
package com.solberix.direct.common.impl.datasource.entity.build;

import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreation;
import com.solberix.common.api.datasource.entity.build.EntityCreatorConfProvider;
import com.solberix.common.api.datasource.entity.build.pathtree.RelationPathSplitHelper;
import com.solberix.common.api.datasource.entity.build.pathtree.RelationPathTree;
import com.solberix.direct.common.api.helper.DirectModified;
import com.solberix.exception.RuntimeEngineException;
import com.solberix.spider.common.api.structure.relation.RelationPath;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

@DirectModified(message = "")
public class DirectRelationEntityCreator {
    private final String rootEntryInfoId;
    private final Set<String> unPathedTableIds;
    private final List<RelationPathTree> attachPaths;
    private final EntityCreatorConfProvider confProvider;
    private final BiFunction<String, String, EntityCreation> tableEntityCreator;
    private final EntityCreateContext variable;
    /**
     * Null until the first create call; every later call returns this same creation.
     */
    private EntityCreation resultEntity;

    DirectRelationEntityCreator(String rootEntryInfoId, Set<String> unPathedTableIds,
                                List<RelationPathTree> attachPaths,
                                BiFunction<String, String, EntityCreation> tableEntityCreator,
                                EntityCreateContext variable) {
        this.rootEntryInfoId = rootEntryInfoId;
        this.unPathedTableIds = unPathedTableIds;
        this.attachPaths = attachPaths;
        // The provider is read once here, so the context must not be null when the creator is
        // constructed.
        this.confProvider = variable.getEntityCreatorConfProvider();
        this.tableEntityCreator = tableEntityCreator;
        this.variable = variable;
    }


    EntityCreation create() {
        if (null == resultEntity) {
            // Copying into a new list, with null treated as empty, lets updatePaths append new
            // trees without changing the caller's list.
            List<RelationPathTree> updatedPaths = updatePaths(null == attachPaths ? new ArrayList<>() : new ArrayList<>(attachPaths), unPathedTableIds, rootEntryInfoId);
            resultEntity = new DirectRelationPathTreeEntityCreator(rootEntryInfoId, updatedPaths, tableEntityCreator, variable).create();
        }
        return resultEntity;
    }

    /**
     * Returns selectedPaths untouched when there are no unpathed tables. Otherwise it works on
     * clones of the trees and returns them together with any new trees.
     */
    private List<RelationPathTree> updatePaths(List<RelationPathTree> selectedPaths, Set<String> unPathedTableIds, String rootTableId) {
        if (CollectionUtils.isEmpty(unPathedTableIds)) {
            return selectedPaths;
        } else {
            List<RelationPathTree> updatedPaths = selectedPaths.stream().map(RelationPathTree::clone).collect(Collectors.toList());
            // Tables already covered by some tree are skipped; the set is refreshed after a path
            // is added to an existing tree, because that path can cover other unpathed tables.
            Set<String> allTablesInPaths = getAllTablesInTrees(updatedPaths);
            for (String unPathedTableId : unPathedTableIds) {
                if (allTablesInPaths.contains(unPathedTableId)) {
                    continue;
                }
                List<RelationPath> pathsBetweenRootAndUnPathTable = confProvider.getPathsBetweenTable(rootTableId, unPathedTableId);
                // A table with no path to the root stops the whole build, because it cannot be
                // joined.
                if (CollectionUtils.isEmpty(pathsBetweenRootAndUnPathTable)) {
                    throw new RuntimeEngineException("cannot find available path between root table: " + rootTableId + ", and attached unpathed table: " + unPathedTableId);
                } else {
                    // Candidates are tried shortest first, so candidates of lengths 3, 1 and 2 are
                    // tried in the order 1, 2, 3.
                    List<RelationPath> sortedPathsBetweenRootAndUnPathTable = pathsBetweenRootAndUnPathTable.stream()
                            .sorted(Comparator.comparingInt(RelationPath::getLength))
                            .collect(Collectors.toList());
                    boolean added = false;
                    for (RelationPath unpathTablePath : sortedPathsBetweenRootAndUnPathTable) {
                        if (added) {
                            break;
                        } else {
                            // The candidate goes into the first tree whose saved paths it does not
                            // cross, as decided by RelationPathSplitHelper. After one tree accepts
                            // a path, the outer loop ends at its next check of added.
                            for (RelationPathTree updatePath : updatedPaths) {
                                Set<RelationPath> pathsInTree = updatePath.getPathsInTree();
                                if (RelationPathSplitHelper.isCurrentPathUncrossInSavedPaths(unpathTablePath, pathsInTree)) {
                                    updatePath.addPath(unpathTablePath.getPath());
                                    added = true;
                                    //当加了一条路径之后所有表就可能是已存在的
                                    allTablesInPaths = getAllTablesInTrees(updatedPaths);
                                    break;
                                }
                            }
                        }
                    }
                    // When no candidate fits any existing tree, a new tree rooted at the root
                    // table receives the shortest candidate. For example, shortest lengths 1 and 2
                    // both crossing every tree give a new tree holding the length-1 path.
                    if (!added) {
                        RelationPathTree newTree = new RelationPathTree(rootTableId);
                        newTree.addPath(sortedPathsBetweenRootAndUnPathTable.get(0).getPath());
                        updatedPaths.add(newTree);
                    }
                }
            }
            return updatedPaths;
        }
    }

    /**
     * Forms the union of getTablesInTree over all trees, so a table that appears in several trees
     * is counted once.
     */
    private Set<String> getAllTablesInTrees(List<RelationPathTree> updatedPaths) {
        return updatedPaths.stream()
                .map(RelationPathTree::getTablesInTree)
                .flatMap(Collection::stream)
                .collect(Collectors.toSet());
    }
}
