/*
 * Normalizes a TODAY call during a formula update. Any arguments are dropped by building a fresh
 * childless TODAY node that keeps the original root flag, while a call that already has no
 * children is kept. The resulting node is then handed to context.updateChild, so TODAY(x) and
 * TODAY() leave this step in the same form.
 */
package com.solberix.direct.update.stragety.function;

import com.solberix.direct.update.DefaultStrategyKey;
import com.solberix.direct.update.StrategyKey;
import com.solberix.direct.update.context.FormulaUpdateContext;
import com.solberix.direct.update.stragety.AbstractFunctionUpdateStrategy;
import com.solberix.expression.impl.parse.node.DefaultFunctionNode;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.expression.impl.parse.node.FunctionNode;

import java.util.ArrayList;

public class TodayUpdateStrategy extends AbstractFunctionUpdateStrategy {
    private static final String FUNCTION_NAME = "TODAY";
    public static final StrategyKey key = new DefaultStrategyKey(FUNCTION_NAME);

    public TodayUpdateStrategy() {
        super(key, FUNCTION_NAME);
    }

    @Override
    public FormulaNode updateFunction(FunctionNode functionNode, FormulaUpdateContext context) {
        if (functionNode.getChildrenSize() != 0) {
            functionNode = new DefaultFunctionNode(new ArrayList<>(), "TODAY", functionNode.isRoot());
        }
        return context.updateChild(functionNode);
    }
}
