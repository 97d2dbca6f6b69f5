/*
 * Catch-all strategy: it accepts every selector node and hands it a fresh RootTableCreator.
 */
package com.solberix.selector.translator.node.root;

import com.solberix.procedure.routing.StrategyProcedure;
import com.solberix.selector.translator.SelectorNode;
import com.solberix.selector.translator.node.TableCreator;

public class RootTableStrategy implements StrategyProcedure<SelectorNode, TableCreator> {
    @Override
    public boolean match(SelectorNode selectorNode) {
        // No condition is checked, so this matches any node, including nodes that other strategies
        // would also accept.
        return true;
    }

    @Override
    public TableCreator process(SelectorNode criteria) {
        return new RootTableCreator();
    }
}
