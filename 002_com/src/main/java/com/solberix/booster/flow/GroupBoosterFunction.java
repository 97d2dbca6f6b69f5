/*
 * Supplies the grouping hooks for BaseBoostFunction, producing Node trees. Both map, which builds
 * a Node from one ColumnRandomReadable, and reduce, which merges a list of Nodes, delegate to
 * BoosterAlgorithm.Group.
 */
package com.solberix.booster.flow;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.booster.node.EmptyNode;
import com.solberix.booster.node.Node;
import com.solberix.spider.db.table.ColumnRandomReadable;

import java.util.List;

public class GroupBoosterFunction extends BaseBoostFunction<Node> {

    @Override
    protected Node emptyResult(BICriteria biCriteria) {
        return new EmptyNode(biCriteria.getBITargets().size());
    }


    @Override
    protected Node map(BICriteria biCriteria, ColumnRandomReadable readable, int mapSize) {
        return BoosterAlgorithm.Group.map(biCriteria, readable, mapSize);
    }


    @Override
    protected Node reduce(BICriteria biCriteria, List<Node> results) {
        return BoosterAlgorithm.Group.reduce(biCriteria, results);
    }
}
