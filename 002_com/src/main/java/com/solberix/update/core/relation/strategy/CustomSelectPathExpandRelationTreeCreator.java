/*
 * Builds a relation tree from a root table by descending depth-first along down relations. A child
 * is kept only when RelationTreeUtils accepts the path from the original root to it. Each
 * recursive step is a new instance. The searched list is shared by all of them, so a table enters
 * the tree at most once and the first branch to reach it wins. path and relationPaths are copied
 * for each child, so each holds only the chain leading to that node.
 */
package com.solberix.update.core.relation.strategy;

import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationConfigWrapper;
import com.solberix.update.core.impl.group.meta.RelationTree;
import com.solberix.update.core.relation.RelationTreeImpl;
import com.solberix.update.core.relation.utils.RelationTreeUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomSelectPathExpandRelationTreeCreator implements ExpandRelationTreeCreator {
    private String originRootId;
    private String currentNode;
    /**
     * Shared by reference across the whole recursion; it is never copied when handed to child
     * creators.
     */
    private List<String> searched = new ArrayList<>();
    private List<String> path = new ArrayList<>();
    private List<Relation> relationPaths = new ArrayList<>();
    private RelationConfigWrapper relationConfiguration;

    public CustomSelectPathExpandRelationTreeCreator(String rootId, RelationConfigWrapper relationConfiguration) {
        this.originRootId = rootId;
        this.currentNode = rootId;
        this.searched = new ArrayList<>();
        this.path = new ArrayList<>();
        this.relationPaths = new ArrayList<>();
        this.relationConfiguration = relationConfiguration;
    }

    public CustomSelectPathExpandRelationTreeCreator(String originRootId, String rootId, List<String> searched, List<String> path, RelationConfigWrapper relationConfiguration, List<Relation> relationPaths) {
        this.originRootId = originRootId;
        this.currentNode = rootId;
        this.searched = searched;
        this.path = path;
        this.relationPaths = relationPaths;
        this.relationConfiguration = relationConfiguration;
    }

    /**
     * The current node is marked before its relations are scanned, so a relation pointing back to
     * it or to any ancestor fails the searched check.
     */
    public RelationTree create() {
        searched.add(currentNode);
        path.add(currentNode);
        List<Relation> downRelations = relationConfiguration.getDownRelationsByTableId(currentNode);
        List<RelationTree> relationTreeList = new ArrayList<>();
        List<Relation> nodeDownRelations = new ArrayList<>();
        if (CollectionUtils.isEmpty(downRelations)) {
            // A table without down relations becomes a leaf with empty child and relation lists.
            return getCurrentRelationTrees(currentNode, relationTreeList, nodeDownRelations);
        } else {
            for (Relation relation : downRelations) {
                String attachedTableId = relation.getAttachedTableId();

                // The candidate path ends at the child, because path already holds currentNode.
                // copyAndPut appends the child and its relation without changing this node's own
                // lists.
                boolean isCustomPathLegal = RelationTreeUtils.isCustomPathLegal(this.originRootId,
                        attachedTableId,
                        copyAndPut(path, attachedTableId),
                        copyAndPut(relationPaths, relation),
                        relationConfiguration);
                // This is read for each relation, so a table already added by an earlier sibling's
                // subtree is skipped here as well.
                boolean containChild = searched.contains(attachedTableId);
                if (isCustomPathLegal && !containChild) {
                    nodeDownRelations.add(relation);
                    RelationTree relationTree = new CustomSelectPathExpandRelationTreeCreator(originRootId,
                            attachedTableId,
                            searched,
                            CollectionUtils.copy(path),
                            this.relationConfiguration,
                            copyAndPut(relationPaths, relation)).create();
                    relationTreeList.add(relationTree);
                }
            }
            return new RelationTreeImpl(currentNode, relationTreeList, nodeDownRelations);
        }
    }

    /**
     * Returns a copy with e appended, or a plain copy when e is null; list1 itself is left
     * unchanged.
     */
    public <E> List<E> copyAndPut(List<E> list1, E e) {
        List<E> copy = CollectionUtils.copy(list1);
        if (!NullUtils.isNull(e)) {
            copy.add(e);
        }
        return copy;
    }

    private RelationTree getCurrentRelationTrees(String rootId, List<RelationTree> relationTreeList, List<Relation> relations) {
        return new RelationTreeImpl(rootId, relationTreeList, relations);
    }


}
