/*
 * Defines the planner contract: setRoot gives the tree, addRule registers rules, findBestExp runs
 * them, and getRoot and getRules expose that state.
 */
package com.solberix.selector.optimize.plan;

import com.solberix.selector.optimize.relation.QueryNode;

import java.util.List;

/**
 * Rewrites a query node tree with rules into an equivalent, cheaper one.
 */
public interface QueryPlanner {

    void setRoot(QueryNode node);

    QueryNode getRoot();

    List<QueryRule> getRules();

    boolean addRule(QueryRule rule);

    /**
     * Applies the rules and gives the resulting tree.
     */
    QueryNode findBestExp();
}
