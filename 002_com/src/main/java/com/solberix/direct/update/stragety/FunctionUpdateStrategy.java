/*
 * A pluggable rewrite rule: its key governs registration, match selects nodes, and update returns
 * the replacement node using the context.
 */
package com.solberix.direct.update.stragety;

import com.solberix.direct.update.StrategyKey;
import com.solberix.direct.update.context.FormulaUpdateContext;
import com.solberix.expression.impl.parse.node.FormulaNode;

public interface FunctionUpdateStrategy {
    StrategyKey key();

    boolean match(FormulaNode node);

    FormulaNode update(FormulaNode node, FormulaUpdateContext context);
}
