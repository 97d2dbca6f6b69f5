/*
 * Holds one node of a relation tree: a root table id, the relations leading down from it, and one
 * child tree per relation. deleteRelation uses traverseTree to find every node, at any depth, that
 * is rooted at the relation's primary table and holds the relation. It then removes that relation
 * and the child at the same index. getIdentifier and getRelationTableIds walk the tree
 * depth-first, and clone makes a deep copy with fresh RelationImpl objects.
 */
package com.solberix.update.core.relation;

import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationImpl;
import com.solberix.update.core.impl.group.meta.RelationTree;
import com.solberix.utils.CollectionUtils;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class RelationTreeImpl implements RelationTree, Cloneable {
    private String rootId;
    private List<RelationTree> childRelationTree;
    private List<Relation> relations;

    /**
     * Cache for getRelationTableIds: it is filled on the first call and not rebuilt while
     * non-empty, and clone does not copy it.
     */
    private List<String> relationTableIds = new ArrayList<>();

    public RelationTreeImpl(String rootId, List<RelationTree> childRelationTree, List<Relation> relations) {
        this.rootId = rootId;
        this.childRelationTree = childRelationTree;
        this.relations = relations;
    }

    public RelationTreeImpl(String rootId) {
        this.rootId = rootId;
        this.childRelationTree = new ArrayList<>();
        this.relations = new ArrayList<>();
    }

    @Override
    public String getRoot() {
        return rootId;
    }

    @Override
    public List<RelationTree> getChildRelationTree() {
        return childRelationTree;
    }

    @Override
    public List<Relation> getDownRelations() {
        return relations;
    }

    /**
     * Assumes the two lists run in parallel, so the child at index i belongs to the relation at
     * index i. traverseTree returns only nodes that contain the relation, so indexOf finds a valid
     * index there. With duplicates, only the first equal relation and its child are removed.
     */
    @Override
    public void deleteRelation(Relation targetRelation) {
        String primaryTableId = targetRelation.getPrimaryTableId();
        List<RelationTree> targetTrees = traverseTree(primaryTableId, targetRelation);
        targetTrees.stream().forEach(targetTree -> {
            List<Relation> downRelations = targetTree.getDownRelations();
            int index = downRelations.indexOf(targetRelation);
            downRelations.remove(index);
            targetTree.getChildRelationTree().remove(index);
        });
    }

    /**
     * Pre-order search: this node first, then each child's matches in child order. For a relation
     * A→B, only nodes rooted at A whose own down relations contain it are returned.
     */
    @Override
    public List<RelationTree> traverseTree(String rootId, Relation relation) {
        List<RelationTree> relationTrees = new ArrayList<>();
        if (rootId.equals(this.rootId) && relations.contains(relation)) {
            relationTrees.add(this);
        }
        List<RelationTree> childRelationTree = getChildRelationTree();
        for (RelationTree relationTree : childRelationTree) {
            List<RelationTree> traverseTree = relationTree.traverseTree(rootId, relation);
            relationTrees.addAll(traverseTree);
        }
        return relationTrees;
    }

    /**
     * Concatenates root ids in pre-order with no separator. Root A with children B (whose child is
     * C) and D yields ABCD.
     */
    @Override
    public String getIdentifier() {
        StringBuilder sb = new StringBuilder();
        sb.append(rootId);
        for (RelationTree child : childRelationTree) {
            sb.append(child.getIdentifier());
        }
        return sb.toString();
    }


    /**
     * The first call collects this root and each child's own cached list. Later calls return the
     * same list, so children added afterwards are not reflected.
     */
    @Override
    public List<String> getRelationTableIds() {
        if (CollectionUtils.isEmpty(relationTableIds)) {
            relationTableIds.add(rootId);
            for (RelationTree child : childRelationTree) {
                relationTableIds.addAll(child.getRelationTableIds());
            }
        }
        return relationTableIds;
    }

    @Override
    public RelationTreeImpl clone() {
        List<Relation> newRelation = new ArrayList<>();
        newRelation = relations.stream().map(relation -> new RelationImpl(relation.getPrimaryTableId(), relation.getPrimaryFieldId(), relation.getAttachedTableId(),
                relation.getAttachedFieldId(), relation.isOneToOne()
        )).collect(Collectors.toList());
        List<RelationTree> newRelationTree = childRelationTree.stream().map(relationTree -> relationTree.clone()).collect(Collectors.toList());
        return new RelationTreeImpl(rootId, newRelationTree, newRelation);
    }


    /**
     * relationTableIds takes no part, so a node with a filled cache equals an otherwise identical
     * clone.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof RelationTreeImpl
                && AssistUtils.equals(rootId, ((RelationTreeImpl) o).rootId)
                && AssistUtils.equals(relations, ((RelationTreeImpl) o).relations)
                && AssistUtils.equals(childRelationTree, ((RelationTreeImpl) o).childRelationTree);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(rootId, relations, childRelationTree);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(rootId, childRelationTree.toString(), relations.toString());
    }
}
