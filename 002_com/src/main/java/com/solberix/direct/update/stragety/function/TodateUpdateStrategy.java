/*
 * Normalizes a TODATE call while a formula is being updated. When the node has no children, it is
 * replaced by a childless NOW function node that keeps the original root flag; otherwise the node
 * is left as it is. Either way, the result goes to context.updateChild, which carries the update
 * on from that node.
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

public class TodateUpdateStrategy extends AbstractFunctionUpdateStrategy {
    private static final String FUNCTION_NAME = "TODATE";
    public static final StrategyKey key = new DefaultStrategyKey(FUNCTION_NAME);

    public TodateUpdateStrategy() {
        super(key, FUNCTION_NAME);
    }

    @Override
    public FormulaNode updateFunction(FunctionNode functionNode, FormulaUpdateContext context) {
        if (functionNode.getChildrenSize() == 0) {
            functionNode = new DefaultFunctionNode(new ArrayList<>(), "NOW", functionNode.isRoot());
        }
        return context.updateChild(functionNode);
    }
}
