/*
 * Checks operand types for the * and / operators, registered under the key "NumberOperation". Each
 * child is updated and typed. Any null type sends the node through handleNullToZero and then
 * context.update. Any remaining non-number type replaces the whole expression with the ZERO
 * constant, and all-number operands keep the call with its children updated.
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

public class NumberOperationUpdateStrategy extends AbstractFunctionUpdateStrategy {
    private static final String FUNCTION_NAME = "NumberOperation";
    public static final StrategyKey key = new DefaultStrategyKey(FUNCTION_NAME);

    public NumberOperationUpdateStrategy() {
        super(key, "*", "/");
    }

    @Override
    public FormulaNode updateFunction(FunctionNode functionNode, FormulaUpdateContext context) {
        FunctionNode finalFunctionNode = functionNode;
        List<CheckType> types = IntStream.range(0, functionNode.getChildrenSize())
                .mapToObj(i -> context.type(
                        context.update(finalFunctionNode.getChildrenNode(i))))
                .collect(Collectors.toList());
        if (hasNull(types)) {
            functionNode = handleNullToZero(types, functionNode);
            return context.update(functionNode);
        }
        // Checked only after the null branch has returned, so a null operand never reaches this
        // test; a string times a number, for example, gives ZERO.
        if (!allNumber(false, types)) {
            return ZERO;
        }
        return context.updateChild(functionNode);
    }
}
