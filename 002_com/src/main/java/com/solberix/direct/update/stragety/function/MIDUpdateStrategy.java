/*
 * Rebuilds three-argument MID calls from their updated children, wrapping the first argument in
 * toString when the context types it as a date. The second and third arguments are updated but not
 * converted. Calls with any other count are returned without updating their children.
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

public class MIDUpdateStrategy extends AbstractFunctionUpdateStrategy {
    private static final String FUNCTION_NAME = "MID";

    public static final StrategyKey key = new DefaultStrategyKey(FUNCTION_NAME);

    public MIDUpdateStrategy() {
        super(key, FUNCTION_NAME);
    }

    @Override
    public FormulaNode updateFunction(FunctionNode functionNode, FormulaUpdateContext context) {
        if (functionNode.getChildrenSize() == 3) {
            FormulaNode first = context.update(functionNode.getChildrenNode(0));
            FormulaNode second = context.update(functionNode.getChildrenNode(1));
            // thrid holds the updated third child and is passed through without any type check.
            FormulaNode thrid = context.update(functionNode.getChildrenNode(2));
            CheckType firstType = context.type(first);
            if (isDate(false, firstType)) {
                first = new DefaultFunctionNode(list(first), "toString", first.isRoot());
            }
            return new DefaultFunctionNode(list(first, second, thrid), FUNCTION_NAME, functionNode.isRoot());
        } else {
            // For example, MID(s, 1) keeps both children as they were, with no update applied.
            return functionNode;
        }

    }
}
