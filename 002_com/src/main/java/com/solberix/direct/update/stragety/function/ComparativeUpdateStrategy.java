/*
 * Rewrites the comparison operators >, >=, < and <= under the single key "Comparative". Operands
 * are updated and typed. A null type sends the node through handleNullToZero and then
 * context.update. Matching types keep the call with its children updated. Mismatched types replace
 * the whole comparison with the FALSE constant.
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

public class ComparativeUpdateStrategy extends AbstractFunctionUpdateStrategy {

    private static final String FUNCTION_NAME = "Comparative";
    public static final StrategyKey key = new DefaultStrategyKey(FUNCTION_NAME);

    public ComparativeUpdateStrategy() {
        super(key, ">", ">=", "<", "<=");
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
            // The rebuilt node goes back through context.update as a whole, unlike the same-type
            // branch below, which calls updateChild.
            return context.update(functionNode);
        }
        if (isSameType(false, types)) {
            return context.updateChild(functionNode);
        }
        return FALSE;
    }
}
