/*
 * Chooses the group-only table creator for a node when the node's aggregate formula dispatcher
 * reports no summary-all entries, and declines the node otherwise.
 */
package com.solberix.selector.translator.node.group;

import com.solberix.procedure.routing.StrategyProcedure;
import com.solberix.selector.translator.SelectorNode;
import com.solberix.selector.translator.helper.CalculatorDispatcher;
import com.solberix.selector.translator.node.TableCreator;
import com.solberix.utils.CollectionUtils;

public class OnlyHasGroupTableStrategy implements StrategyProcedure<SelectorNode, TableCreator> {


    @Override
    public boolean match(SelectorNode selectorNode) {
        CalculatorDispatcher dispatcher = selectorNode.aggFormulaToolBox();
        // Any summary-all entry makes this strategy decline the node.
        return CollectionUtils.isEmpty(dispatcher.getSummaryAll());
    }

    @Override
    public TableCreator process(SelectorNode criteria) {
        // A new creator is returned on each call, so the creator state set up by init is not
        // shared between nodes.
        return new OnlyHasGroupTableCreator();
    }
}
