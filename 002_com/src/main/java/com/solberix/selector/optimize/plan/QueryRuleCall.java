/*
 * Holds one rule match for the planner: rel gives the bound nodes by operand ordinal, and
 * transformTo stores the replacement, which is read back through getResults.
 */
package com.solberix.selector.optimize.plan;

import com.solberix.selector.optimize.relation.QueryNode;

/**
 * One match of a rule: the nodes its operands were bound to, in pre-order of the operands, and the node the
 * rule turns them into.
 */
public abstract class QueryRuleCall {

    private final QueryPlanner planner;

    private final QueryNode[] rels;

    private QueryNode results;

    protected QueryRuleCall(QueryPlanner planner, QueryNode[] rels) {
        this.planner = planner;
        this.rels = rels;
    }

    /**
     * The node bound to the ordinal-th operand.
     */
    @SuppressWarnings("unchecked")
    public <T extends QueryNode> T rel(int ordinal) {
        // The cast is unchecked, so a wrong type argument fails only where the result is used; an
        // ordinal out of range throws ArrayIndexOutOfBoundsException.
        return (T) rels[ordinal];
    }

    public QueryNode[] getRels() {
        // The array itself is returned, so writes to it change what rel gives.
        return rels;
    }

    public QueryPlanner getPlanner() {
        return planner;
    }

    /**
     * Registers the node equivalent to the matched one; the last one registered is used.
     */
    public void transformTo(QueryNode node) {
        this.results = node;
    }

    /**
     * The node registered by transformTo, null when the rule made none.
     */
    public QueryNode getResults() {
        return results;
    }
}
