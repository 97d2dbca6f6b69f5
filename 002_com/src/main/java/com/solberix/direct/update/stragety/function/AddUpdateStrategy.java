/*
 * Rewrites a binary "+" call node during formula updating, choosing the result from the operand
 * types the update context reports. Each child is updated and typed first. When any type is null,
 * a string operand wins over the null; otherwise the node goes through handleNullToZero before the
 * call is handed to the context's updateChild.
 */
package com.solberix.direct.update.stragety.function;

import com.solberix.direct.update.DefaultStrategyKey;
import com.solberix.direct.update.StrategyKey;
import com.solberix.direct.update.context.FormulaUpdateContext;
import com.solberix.direct.update.stragety.AbstractFunctionUpdateStrategy;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.expression.impl.parse.node.FunctionNode;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class AddUpdateStrategy extends AbstractFunctionUpdateStrategy {

    private static final String FUNCTION_NAME = "+";
    public static final StrategyKey key = new DefaultStrategyKey(FUNCTION_NAME);


    public AddUpdateStrategy() {
        super(key, FUNCTION_NAME);
    }

    @Override
    public FormulaNode updateFunction(FunctionNode functionNode, FormulaUpdateContext context) {
        // Copied into an effectively final local because functionNode is reassigned below and the
        // lambda cannot capture a reassigned variable.
        FunctionNode finalFunctionNode = functionNode;
        List<CheckType> types = IntStream.range(0, functionNode.getChildrenSize())
                .mapToObj(i -> context.type(
                        context.update(finalFunctionNode.getChildrenNode(i))))
                .collect(Collectors.toList());

        if (hasNull(types)) {
            // a string plus null keeps the string operand
            if (isString(false, types.get(0))) {
                return context.update(functionNode.getChildrenNode(0));
            }
            // Reached only when the first operand is not a string, and it reads a second type, so
            // the call needs at least two operands here.
            if (isString(false, types.get(1))) {
                return context.update(functionNode.getChildrenNode(1));
            }
            functionNode = handleNullToZero(types, functionNode);
        }

        return context.updateChild(functionNode);

    }
}
