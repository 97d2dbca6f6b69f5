/*
 * Catch-all update strategy: match accepts every node, and update changes nothing itself but hands
 * the node straight to context.updateChild.
 */
package com.solberix.direct.update.stragety.other;

import com.solberix.direct.update.DefaultStrategyKey;
import com.solberix.direct.update.StrategyKey;
import com.solberix.direct.update.context.FormulaUpdateContext;
import com.solberix.direct.update.stragety.AbstractUpdateStrategy;
import com.solberix.expression.impl.parse.node.FormulaNode;

public class DefaultUpdateStrategy extends AbstractUpdateStrategy {
    private static final String KEY_NAME = "DEFAULT_OTHER";
    public static final StrategyKey key = new DefaultStrategyKey(KEY_NAME);

    public DefaultUpdateStrategy() {
        super(key);
    }

    @Override
    public boolean match(FormulaNode updated) {
        return true;
    }

    @Override
    public FormulaNode update(FormulaNode updated, FormulaUpdateContext context) {
        return context.updateChild(updated);
    }
}
