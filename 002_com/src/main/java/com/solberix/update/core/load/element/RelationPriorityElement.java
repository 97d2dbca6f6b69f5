/*
 * Priority element for a relation task. Its direct base tables are every table named in the
 * relation trees built for the task's table from the bundle's extract relation config. Null trees
 * and trees with no children are dropped, and each remaining tree is walked recursively to gather
 * its root names.
 */
package com.solberix.update.core.load.element;

import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.impl.group.meta.RelationTree;
import com.solberix.update.core.relation.RelationTreeFactory;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.stable.AssistUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class RelationPriorityElement extends AbstractPriorityElement {
    public RelationPriorityElement(TaskInfoBO taskInfo) {
        super(taskInfo);
    }

    @Override
    public Set<String> getDirectBaseTable() {
        // The result is cached after first use, but an empty result is rebuilt on every call
        // because the emptiness check cannot tell "not built yet" from "built but empty".
        if (CollectionUtils.isEmpty(directBaseTable)) {
            List<RelationTree> relationTrees = RelationTreeFactory.getInstance().create(taskInfo.tableId(), taskInfo.updateBundle().common().getExtractRelationConfig())
                    .stream()
                    .filter(tree -> !NullUtils.isNull(tree))
                    .filter(tree -> CollectionUtils.isNotEmpty(tree.getChildRelationTree()))
                    .collect(Collectors.toList());
            directBaseTable = relationTrees.stream()
                    .flatMap(relationTree -> getRelatedTables(relationTree).stream()).collect(Collectors.toSet());
        }
        return directBaseTable;
    }

    /**
     * Adds this tree's root, then the roots of every subtree recursively. For example, root A with
     * children B and C, where C has child D, gives {A, B, C, D}.
     */
    private Set<String> getRelatedTables(RelationTree relationTree) {
        Set<String> relatedTables = new HashSet<>();
        relatedTables.add(relationTree.getRoot());
        relationTree.getChildRelationTree().forEach(tree -> relatedTables.addAll(getRelatedTables(tree)));
        return relatedTables;
    }

    @Override
    public <T> T accept(PriorityElementVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(taskInfo);
    }
}
