/*
 * Fallback type rule for functions that no other strategy accepts. It rewrites the call as formula
 * text whose arguments are placeholders, then binds each placeholder to a default sample for that
 * argument's inferred type. It evaluates the formula and types the value returned.
 */
package com.solberix.expression.impl.field;

import com.solberix.expression.api.Expressions;
import com.solberix.expression.api.calculate.ExpressionCalculator;
import com.solberix.expression.api.calculate.result.ResultTypes;
import com.solberix.expression.api.creator.FormulaCreator;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.jep.parser.FormulaValidityCheckerUtils;
import com.solberix.expression.impl.parse.node.FunctionNode;

import java.util.List;
import java.util.stream.IntStream;

public class TestCalculateTypeStrategy implements FunctionTypeStrategy {
    private FunctionNode functionNode;

    public TestCalculateTypeStrategy(FunctionNode functionNode) {
        this.functionNode = functionNode;
    }

    @Override
    public boolean match(String textName) {
        // Accepts every name, which is why FunctionTypeChecker uses it only as the orElse fallback
        // and never registers it in the list.
        return true;
    }

    @Override
    public CheckType process(String textName, List<CheckType> types) throws FunctionParameterIllegalException {
        String[] paras = createParas(functionNode);
        String formula = FormulaCreator.getInstance().create(functionNode, paras);
        ExpressionCalculator calculator = Expressions.calculator(formula);
        // Assumes types holds one entry per child; paras has exactly childrenSize entries, so more
        // types than children would index past its end.
        for (int i = 0; i < types.size(); i++) {
            calculator.addVariable(paras[i], FormulaValidityCheckerUtils.getFormulaCheckerDefaultValue(types.get(i).getType()));
        }
        // Evaluation errors are not caught here and propagate to the caller; the result is never
        // marked null.
        return FunctionTypeChecker.getValueTypeSimple(calculator.eval(ResultTypes.object()), false);
    }

    @Override
    public FunctionTypeStrategy setSupportAllType(boolean supportAllType) {
        return this;
    }

    @Override
    public FunctionTypeStrategy setNumberIsBool(boolean numberIsBool) {
        return this;
    }

    private String[] createParas(FunctionNode functionNode) {
        int childrenSize = functionNode.getChildrenSize();
        // Placeholders are $0$, $1$ and so on, one per child; a call with two arguments gives $0$
        // and $1$.
        return IntStream.range(0, childrenSize).mapToObj(i -> "$" + i + "$").toArray(String[]::new);
    }
}
