/*
 * Rewrites the equality operators =, != and == under the key "EQUALS". Each operand is updated and
 * typed by the context. The call survives, with its children updated, when all operand types match
 * or any of them is null. Otherwise the whole comparison is replaced by the FALSE constant.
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

public class EqualsUpdateStrategy extends AbstractFunctionUpdateStrategy {

    private static final String FUNCTION_NAME = "EQUALS";
    public static final StrategyKey key = new DefaultStrategyKey(FUNCTION_NAME);

    public EqualsUpdateStrategy() {
        super(key, "=", "!=", "==");
    }

    @Override
    public FormulaNode updateFunction(FunctionNode functionNode, FormulaUpdateContext context) {
        // Unlike the other strategies, functionNode is never reassigned here, so the lambda
        // captures it directly.
        List<CheckType> types = IntStream.range(0, functionNode.getChildrenSize())
                .mapToObj(i -> context.type(
                        context.update(functionNode.getChildrenNode(i))))
                .collect(Collectors.toList());

        if (isSameType(false, types) || hasNull(types)) {
            return context.updateChild(functionNode);
        }
        return FALSE;
    }
}
