/*
 * Checks the argument count of DATEDIF calls. Exactly three arguments keep the call and have its
 * children updated by the context. Any other count, such as two or four, collapses the call to the
 * NULL constant.
 */
package com.solberix.direct.update.stragety.function;

import com.solberix.direct.update.DefaultStrategyKey;
import com.solberix.direct.update.StrategyKey;
import com.solberix.direct.update.context.FormulaUpdateContext;
import com.solberix.direct.update.stragety.AbstractFunctionUpdateStrategy;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.expression.impl.parse.node.FunctionNode;

public class DateDifUpdateStrategy extends AbstractFunctionUpdateStrategy {
    private static final String FUNCTION_NAME = "DATEDIF";
    public static final StrategyKey key = new DefaultStrategyKey(FUNCTION_NAME);

    @Override
    public FormulaNode updateFunction(FunctionNode functionNode, FormulaUpdateContext context) {
        if (functionNode.getChildrenSize() != 3) {
            return NULL;
        }
        return context.updateChild(functionNode);
    }

    public DateDifUpdateStrategy() {
        super(key, FUNCTION_NAME);
    }
}
