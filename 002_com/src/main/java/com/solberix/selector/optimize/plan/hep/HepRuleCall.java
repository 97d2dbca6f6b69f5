/*
 * Adds nothing to QueryRuleCall; its constructor only narrows the planner type to HepQueryPlanner.
 */
package com.solberix.selector.optimize.plan.hep;

import com.solberix.selector.optimize.plan.QueryRuleCall;
import com.solberix.selector.optimize.relation.QueryNode;

/**
 * A rule match in the heuristic planner.
 */
public class HepRuleCall extends QueryRuleCall {

    public HepRuleCall(HepQueryPlanner planner, QueryNode[] rels) {
        super(planner, rels);
    }
}
