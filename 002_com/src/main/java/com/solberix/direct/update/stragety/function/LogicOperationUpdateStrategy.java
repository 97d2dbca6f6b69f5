/*
 * Coerces the operands of AND, OR, |, ||, & and && to booleans when any of them is not
 * boolean-typed, then hands the call to the context's updateChild. The first two children are
 * updated up front and reused when building the wrappers. Later children are updated again at
 * wrapping time, and the typing pass updates every child once more.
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

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class LogicOperationUpdateStrategy extends AbstractFunctionUpdateStrategy {

    private static final String FUNCTION_NAME = "LogicOperation";
    public static final StrategyKey key = new DefaultStrategyKey(FUNCTION_NAME);

    public LogicOperationUpdateStrategy() {
        super(key, "AND", "OR", "|", "||", "&", "&&");
    }


    @Override
    public FormulaNode updateFunction(FunctionNode functionNode, FormulaUpdateContext context) {
        // Children 0 and 1 are read without a size check, so the call must have at least two
        // operands.
        FormulaNode first = context.update(functionNode.getChildrenNode(0));
        FormulaNode second = context.update(functionNode.getChildrenNode(1));

        FunctionNode finalFunctionNode = functionNode;
        List<CheckType> types = IntStream.range(0, functionNode.getChildrenSize())
                .mapToObj(i -> context.type(
                        context.update(finalFunctionNode.getChildrenNode(i))))
                .collect(Collectors.toList());
        // A single non-boolean operand causes all operands to be wrapped in toboolean.
        if (!allBool(false, types)) {
            {
                FormulaNode[] operands = new FormulaNode[functionNode.getChildrenSize()];
                for (int i = 0; i < operands.length; i++) {
                    // Indexes 0 and 1 reuse the nodes updated above. From index 2 on, such as the
                    // third operand of a three-way AND, the child is updated here.
                    FormulaNode operand = i == 0 ? first : i == 1 ? second
                            : context.update(functionNode.getChildrenNode(i));
                    operands[i] = new DefaultFunctionNode(list(operand), "toboolean", operand.isRoot());
                }
                // The rebuilt call holds every operand, each wrapped in toboolean.
                functionNode = new DefaultFunctionNode(list(operands), functionNode.getName(), functionNode.isRoot());
            }
        }
        return context.updateChild(functionNode);

    }
}
