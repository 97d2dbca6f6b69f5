/*
 * Expands one relation tree into every variant that keeps a single alternative at each multi-path
 * point. DefaultRelationTreeCreator builds the full tree from tableId and is handed a map that
 * process reads only after create() returns. Each map entry holds a list of alternative relations.
 * Every current tree is cloned once per alternative, and the other alternatives are deleted from
 * that clone. The strategy is chosen when the routing key equals DEFAULT.
 */
package com.solberix.update.core.relation.strategy;

import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationConfigWrapper;
import com.solberix.update.core.impl.group.meta.RelationTree;
import com.solberix.update.core.relation.DefaultRelationTreeCreator;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllPathRelationTreeCreatorStrategy implements RelationTreeCreatorStrategy {


    @Override
    public List<RelationTree> process(String tableId, RelationConfigWrapper relationConfiguration) {
        Map<String, List<Relation>> multiPathPoint = new HashMap<>();
        DefaultRelationTreeCreator treeCreator = new DefaultRelationTreeCreator(tableId, new ArrayList<String>(), new ArrayList<>(), relationConfiguration, multiPathPoint);
        RelationTree originRelationTree = treeCreator.create();
        //多父亲路径算法
        List<RelationTree> computeTreeList = new ArrayList<>();
        computeTreeList.add(originRelationTree);
        // Each entry multiplies the tree count by its list size, so entries with 2 and 3 relations
        // turn one tree into 2 and then 6. With an empty map the origin tree is returned alone,
        // and an entry with an empty list leaves no trees at all. HashMap iteration order decides
        // the order of the result.
        for (Map.Entry<String, List<Relation>> entry : multiPathPoint.entrySet()) {
            List<RelationTree> nextComputeList = new ArrayList<>();
            for (RelationTree computeItem : computeTreeList) {
                List<RelationTree> relationTrees = switchOnePath(computeItem, entry.getValue());
                nextComputeList.addAll(relationTrees);
            }
            computeTreeList = nextComputeList;
        }
        return computeTreeList;
    }


    public List<RelationTree> switchOnePath(RelationTree relationTree, List<Relation> relations) {
        List<RelationTree> relationTrees = new ArrayList<>();
        for (Relation relation : relations) {
            RelationTree newRelationTree = relationTree.clone();
            switchPath(newRelationTree, relation, relations);
            relationTrees.add(newRelationTree);
        }
        return relationTrees;
    }

    private void switchPath(RelationTree relationTree, Relation target, List<Relation> relations) {
        for (Relation relation : relations) {
            if (!relation.equals(target)) {
                relationTree.deleteRelation(relation);
            }
        }
    }

    @Override
    public boolean match(String s) {
        return CompareUtils.isEqual(RelationTreeCreatorStrategy.DEFAULT, s);
    }
}
