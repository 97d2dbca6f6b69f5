/*
 * Simplifies IF calls from the updated types and constant values of their first three arguments.
 * Fewer than three arguments give the NULL constant. A non-boolean condition yields the third
 * argument, and a constant FALSE or TRUE condition yields the third or the second. A non-constant
 * condition keeps an IF call whose branches are wrapped in toString when their types differ.
 */
package com.solberix.direct.update.stragety.function;

import com.solberix.direct.update.DefaultStrategyKey;
import com.solberix.direct.update.StrategyKey;
import com.solberix.direct.update.context.FormulaUpdateContext;
import com.solberix.direct.update.stragety.AbstractFunctionUpdateStrategy;
import com.solberix.direct.update.stragety.ConstantCheckEnum;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.parse.node.DefaultFunctionNode;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.expression.impl.parse.node.FunctionNode;

public class IFUpdateStrategy extends AbstractFunctionUpdateStrategy {

    private static final String FUNCTION_NAME = "IF";
    public static final StrategyKey key = new DefaultStrategyKey(FUNCTION_NAME);

    public IFUpdateStrategy() {
        super(key, FUNCTION_NAME);
    }

    @Override
    public FormulaNode updateFunction(FunctionNode functionNode, FormulaUpdateContext context) {
        if (functionNode.getChildrenSize() < 3) {
            return NULL;
        } else {
            // All three arguments are updated once here, and every returned node is built from
            // these updated values rather than the originals.
            FormulaNode first = context.update(functionNode.getChildrenNode(0));
            FormulaNode second = context.update(functionNode.getChildrenNode(1));
            FormulaNode third = context.update(functionNode.getChildrenNode(2));
            CheckType firstType = context.type(first);
            CheckType secondType = context.type(second);
            CheckType thirdType = context.type(third);
            // Arguments after the third are dropped, so IF(c, a, b, x) is handled as IF(c, a, b).
            if (functionNode.getChildrenSize() > 3) {
                functionNode = new DefaultFunctionNode(
                        list(first, second, third),
                        FUNCTION_NAME,
                        functionNode.isRoot());
            }
            // A condition whose type is not boolean gets the same result as a constant FALSE: the
            // else branch.
            if (!isBool(firstType)) {
                return third;
            }
            ConstantCheckEnum firstConstantCheck = parseConstant(first);
            if (firstConstantCheck == ConstantCheckEnum.FALSE) {
                return third;
            } else if (firstConstantCheck == ConstantCheckEnum.TRUE) {
                return second;
            } else {
                // branches of different types are both turned into strings
                if (!isSameType(false, list(secondType, thirdType)) && !hasNull(list(secondType, thirdType))) {
                    second = new DefaultFunctionNode(list(second), "toString", second.isRoot());
                    third = new DefaultFunctionNode(list(third), "toString", third.isRoot());
                    return new DefaultFunctionNode(list(first, second, third), FUNCTION_NAME, functionNode.isRoot());
                }
                return new DefaultFunctionNode(list(first, second, third), FUNCTION_NAME, functionNode.isRoot());
            }
        }
    }
}
