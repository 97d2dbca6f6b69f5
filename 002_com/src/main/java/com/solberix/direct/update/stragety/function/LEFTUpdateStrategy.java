/*
 * Prepares LEFT and RIGHT calls, which share this strategy, by turning a date-typed first argument
 * into a string. One- and two-argument calls are rebuilt under their own name from updated
 * children, with the first child wrapped in toString when the context types it as a date. Calls
 * with any other argument count are returned as they are, without their children being updated.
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

public class LEFTUpdateStrategy extends AbstractFunctionUpdateStrategy {
    private final static String FUNCTION_NAME = "LEFT";

    public static final StrategyKey key = new DefaultStrategyKey(FUNCTION_NAME);

    public LEFTUpdateStrategy() {
        super(key, FUNCTION_NAME, "RIGHT");
    }

    @Override
    public FormulaNode updateFunction(FunctionNode functionNode, FormulaUpdateContext context) {
        if (functionNode.getChildrenSize() == 1) {
            FormulaNode first = context.update(functionNode.getChildrenNode(0));
            CheckType firstType = context.type(first);
            if (isDate(false, firstType)) {
                first = new DefaultFunctionNode(list(first), "toString", first.isRoot());
            }
            // getName keeps LEFT or RIGHT as written, since one strategy serves both names.
            return new DefaultFunctionNode(list(first), functionNode.getName(), functionNode.isRoot());
        } else if (functionNode.getChildrenSize() == 2) {
            FormulaNode first = context.update(functionNode.getChildrenNode(0));
            FormulaNode second = context.update(functionNode.getChildrenNode(1));
            CheckType firstType = context.type(first);
            if (isDate(false, firstType)) {
                first = new DefaultFunctionNode(list(first), "toString", first.isRoot());
            }
            // The second argument is updated but never type-checked or wrapped, so only the first
            // argument is converted.
            return new DefaultFunctionNode(list(first, second), functionNode.getName(), functionNode.isRoot());
        } else {
            return functionNode;
        }

    }
}
