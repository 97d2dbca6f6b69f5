/*
 * Coerces AND and OR operands to booleans when any of them is not boolean-typed. Each child is
 * updated, and then updated again separately to read its type. If not every type is boolean, every
 * updated child is wrapped in toboolean and the call is rebuilt from those wrappers. The resulting
 * node, rebuilt or original, is passed to the context's updateChild.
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

public class LogicFunctionUpdateStrategy extends AbstractFunctionUpdateStrategy {

    private static final String FUNCTION_NAME = "LogicOperation";
    /**
     * Shares the key string "LogicOperation" with LogicOperationUpdateStrategy, and both
     * strategies register AND and OR.
     */
    public static final StrategyKey key = new DefaultStrategyKey(FUNCTION_NAME);

    public LogicFunctionUpdateStrategy() {
        super(key, "AND", "OR");
    }


    @Override
    public FormulaNode updateFunction(FunctionNode functionNode, FormulaUpdateContext context) {
        FunctionNode finalFunctionNode = functionNode;
        List<FormulaNode> childrenNodes = IntStream.range(0, functionNode.getChildrenSize())
                .mapToObj(i -> context.update(
                        finalFunctionNode.getChildrenNode(i)))
                .collect(Collectors.toList());

        List<CheckType> types = IntStream.range(0, functionNode.getChildrenSize())
                .mapToObj(i -> context.type(
                        context.update(finalFunctionNode.getChildrenNode(i))))
                .collect(Collectors.toList());
        if (!allBool(false, types)) {
            {
                // For example, AND(a, b) with only b non-boolean becomes AND(toboolean(a'),
                // toboolean(b')), where a' and b' are the updated children; boolean operands are
                // wrapped too.
                childrenNodes = childrenNodes.stream()
                        .map(node -> new DefaultFunctionNode(list(node), "toboolean", node.isRoot()))
                        .collect(Collectors.toList());
                functionNode = new DefaultFunctionNode(childrenNodes, functionNode.getName(), functionNode.isRoot());
            }
        }
        return context.updateChild(functionNode);

    }
}
