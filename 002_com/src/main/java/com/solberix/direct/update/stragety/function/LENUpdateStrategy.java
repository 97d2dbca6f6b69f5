/*
 * Rebuilds one-argument LEN calls from the updated argument, wrapping it in toString when the
 * context types it as a date. Calls with no argument, or with two or more, are returned untouched
 * and their children are not updated.
 */
package com.solberix.direct.update.stragety.function;

import com.solberix.direct.update.DefaultStrategyKey;
import com.solberix.direct.update.StrategyKey;
import com.solberix.direct.update.context.FormulaUpdateContext;
import com.solberix.direct.update.stragety.AbstractFunctionUpdateStrategy;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.parse.node.DefaultFunctionNode;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.expression.impl.parse.node.FunctionNode;

public class LENUpdateStrategy extends AbstractFunctionUpdateStrategy {
    private final static String FUNCTION_NAME = "LEN";

    public static final StrategyKey key = new DefaultStrategyKey(FUNCTION_NAME);

    public LENUpdateStrategy() {
        super(key, FUNCTION_NAME);
    }

    @Override
    public FormulaNode updateFunction(FunctionNode functionNode, FormulaUpdateContext context) {
        if (functionNode.getChildrenSize() == 1) {
            FormulaNode first = context.update(functionNode.getChildrenNode(0));
            CheckType firstType = context.type(first);
            if (isDate(false, firstType)) {
                first = new DefaultFunctionNode(list(first), "toString", first.isRoot());
            }
            return new DefaultFunctionNode(list(first), FUNCTION_NAME, functionNode.isRoot());
        } else {
            // This branch skips context.update, so nested expressions inside such a call stay as
            // they were.
            return functionNode;
        }
    }
}
