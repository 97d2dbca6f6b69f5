/*
 * Prunes a relation tree in place. At each node, down relations for which checkRelation returns
 * true are removed, together with the child trees rooted at their attached tables. The walk then
 * descends into the children that remain.
 */
package com.solberix.update.core.relation.pruning.prune;

import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.update.core.impl.group.meta.RelationTree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractRelationFieldPruning extends AbstractRelationTreePruning {


    protected void traverse(RelationTree tree) {
        List<Relation> relations = tree.getDownRelations();
        List<String> deleteRoot = new ArrayList<>();

        // Removing through the iterator avoids a ConcurrentModificationException on the live list.
        Iterator<Relation> iterator = relations.iterator();
        while (iterator.hasNext()) {
            Relation next = iterator.next();
            //找到合适的 叶子节点 删除
            if (checkRelation(next)) {
                deleteRoot.add(next.getAttachedTableId());
                iterator.remove();
            }
        }

        List<RelationTree> childRelationTree = tree.getChildRelationTree();
        // Children are matched by root id, not by position, against every attached table collected
        // above.
        childRelationTree.removeIf(tree1 -> deleteRoot.contains(tree1.getRoot()));

        childRelationTree.forEach(this::traverse);
    }


    /**
     * Mutates the given tree and returns that same object.
     */
    @Override
    protected RelationTree process(RelationTree tree) {
        traverse(tree);
        return tree;
    }
}
