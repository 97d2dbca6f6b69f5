/*
 * Guards DATE calls against an empty argument list. A call with no children becomes the NULL
 * constant, while a call with one or more children is kept and has its children updated by the
 * context; the count is not otherwise checked.
 */
package com.solberix.direct.update.stragety.function;

import com.solberix.direct.update.DefaultStrategyKey;
import com.solberix.direct.update.StrategyKey;
import com.solberix.direct.update.context.FormulaUpdateContext;
import com.solberix.direct.update.stragety.AbstractFunctionUpdateStrategy;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.expression.impl.parse.node.FunctionNode;

public class DateUpdateStrategy extends AbstractFunctionUpdateStrategy {
    private static final String FUNCTION_NAME = "DATE";
    public static final StrategyKey key = new DefaultStrategyKey(FUNCTION_NAME);

    public DateUpdateStrategy() {
        super(key, FUNCTION_NAME);
    }

    @Override
    public FormulaNode updateFunction(FunctionNode functionNode, FormulaUpdateContext context) {
        if (functionNode.getChildrenSize() == 0) {
            return NULL;
        }
        return context.updateChild(functionNode);
    }
}
