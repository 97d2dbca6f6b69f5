/*
 * Trims a WEEKDAY call during a formula update. With two or more children, a new WEEKDAY node is
 * built from the first child only, keeping the root flag, so WEEKDAY(d, 2) becomes WEEKDAY(d).
 * Calls with zero or one child are kept, and the result is passed to context.updateChild to
 * continue the update.
 */
package com.solberix.direct.update.stragety.function;

import com.solberix.direct.update.DefaultStrategyKey;
import com.solberix.direct.update.StrategyKey;
import com.solberix.direct.update.context.FormulaUpdateContext;
import com.solberix.direct.update.stragety.AbstractFunctionUpdateStrategy;
import com.solberix.expression.impl.parse.node.DefaultFunctionNode;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.expression.impl.parse.node.FunctionNode;

public class WeekDayUpdateStrategy extends AbstractFunctionUpdateStrategy {
    private static final String FUNCTION_NAME = "WEEKDAY";
    public static final StrategyKey key = new DefaultStrategyKey(FUNCTION_NAME);

    public WeekDayUpdateStrategy() {
        super(key, FUNCTION_NAME);
    }

    @Override
    public FormulaNode updateFunction(FunctionNode functionNode, FormulaUpdateContext context) {
        if (functionNode.getChildrenSize() > 1) {
            functionNode = new DefaultFunctionNode(list(functionNode.getChildrenNode(0)), "WEEKDAY", functionNode.isRoot());
        }
        return context.updateChild(functionNode);
    }
}
