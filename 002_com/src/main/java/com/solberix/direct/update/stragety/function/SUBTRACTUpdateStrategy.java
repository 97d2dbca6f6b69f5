/*
 * Rewrites binary "-" calls by operand type. Operands are updated and typed. A null type goes
 * through handleNullToZero and then context.update. A string on either side, or a number minus a
 * date, collapses to the ZERO constant. Every other pairing, such as date minus date or number
 * minus number, keeps the call with its children updated by the context.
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

public class SUBTRACTUpdateStrategy extends AbstractFunctionUpdateStrategy {
    private static final String FUNCTION_NAME = "-";
    public static final StrategyKey key = new DefaultStrategyKey(FUNCTION_NAME);

    public SUBTRACTUpdateStrategy() {
        super(key, FUNCTION_NAME);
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
        // Reads only the first two types, so operands past the second are not checked, and at
        // least two operands are needed.
        if (isString(false, types.get(0)) || isString(false, types.get(1))) {
            return ZERO;
        }
        // a number minus a date is not supported
        if (isNumber(false, types.get(0)) && isDate(false, types.get(1))) {
            return ZERO;
        }
        return context.updateChild(functionNode);
    }
}
