/*
 * Intersects the node sets of several relation trees, so the result lists only tables reached from
 * every root, in the order the first tree found them.
 */
package com.solberix.spider.conf.internalimp.bo.relation.helper;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Helpers over relation trees.
 */
public class RelationsBoAnalysisHelper {

    /**
     * @return the tables present in every tree, empty when there is no tree
     */
    public static Set<String> getCommonTables(List<SimpleLinkedRelationTree> trees) {
        Set<String> common = new LinkedHashSet<String>();
        if (trees == null || trees.isEmpty()) {
            return common;
        }
        common.addAll(trees.get(0).getNodes());
        for (int i = 1; i < trees.size(); i++) {
            // retainAll narrows the set in place, so trees {A,B,C}, {B,C,D} and {C,B} leave B, C,
            // in the first tree's order.
            common.retainAll(trees.get(i).getNodes());
        }
        return common;
    }
}
