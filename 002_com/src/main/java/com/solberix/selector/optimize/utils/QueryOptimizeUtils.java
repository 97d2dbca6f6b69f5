/*
 * Runs rule-based optimization over a Table: the table is turned into a QueryNode tree, a
 * HepQueryPlanner gets that root and each rule in list order, and findBestExp yields the result.
 * optimize converts that result back into a Table, while optimizeToNode returns the node form
 * directly.
 */
package com.solberix.selector.optimize.utils;

import com.solberix.api.criterion.Table;
import com.solberix.selector.optimize.node2table.NodeToTableConverter;
import com.solberix.selector.optimize.plan.QueryPlanner;
import com.solberix.selector.optimize.plan.QueryRule;
import com.solberix.selector.optimize.plan.hep.HepQueryPlanner;
import com.solberix.selector.optimize.relation.QueryNode;
import com.solberix.selector.optimize.table2node.TableToQueryNodeConverter;
import com.fr.log.FineLoggerFactory;

import java.util.List;

public class QueryOptimizeUtils {

    public static Table optimize(Table table, List<QueryRule> rules) {
        QueryNode bestExp = optimizeToNode(table, rules);
        return new NodeToTableConverter().convert(bestExp);
    }

    public static QueryNode optimizeToNode(Table table, List<QueryRule> rules) {
        QueryNode queryNode = TableToQueryNodeConverter.convert(table);
        // The debug check is read once, so the trees are pretty-printed before and after planning
        // only when debug logging is on.
        boolean debugEnabled = FineLoggerFactory.getLogger().isDebugEnabled();
        if (debugEnabled) {
            FineLoggerFactory.getLogger().debug(new QueryNodePretty(queryNode).format());
        }
        QueryPlanner planner = new HepQueryPlanner();
        planner.setRoot(queryNode);
        for (QueryRule rule : rules) {
            planner.addRule(rule);
        }
        QueryNode bestExp = planner.findBestExp();
        if (debugEnabled) {
            FineLoggerFactory.getLogger().debug(new QueryNodePretty(bestExp).format());
        }
        return bestExp;
    }
}
