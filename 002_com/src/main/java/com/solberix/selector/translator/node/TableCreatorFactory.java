/*
 * Chooses a table creator for a selector node from a list of registered strategies. Before any
 * strategy is tried, the node's calculator dispatcher is filled, so match and process see the
 * populated dispatcher.
 */
package com.solberix.selector.translator.node;

import com.solberix.procedure.routing.StrategyProcedure;
import com.solberix.selector.translator.SelectorNode;
import com.solberix.selector.translator.node.group.OnlyHasGroupTableStrategy;
import com.solberix.selector.translator.node.root.RootTableStrategy;

import java.util.ArrayList;
import java.util.List;

public class TableCreatorFactory {

    private static List<StrategyProcedure<SelectorNode, TableCreator>> procedures = new ArrayList<>();

    static {
        register(new RootTableStrategy());
        register(new OnlyHasGroupTableStrategy());
    }

    public static void register(StrategyProcedure<SelectorNode, TableCreator> procedure) {
        // Inserting at index 0 means the last registered strategy is tried first. Here
        // OnlyHasGroupTableStrategy is checked before RootTableStrategy.
        procedures.add(0, procedure);
    }

    public static TableCreator create(SelectorNode node) {
        // Runs on every call, before any strategy is matched.
        new CalculatorDispatcherParser(node).inject();
        for (StrategyProcedure<SelectorNode, TableCreator> procedure : procedures) {
            if (procedure.match(node)) {
                return procedure.process(node);
            }
        }
        // Reached only when no registered strategy matches the node.
        throw new IllegalArgumentException();
    }

}
