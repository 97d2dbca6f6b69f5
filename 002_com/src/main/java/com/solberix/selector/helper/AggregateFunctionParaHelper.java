/*
 * Reads the trailing constant arguments of an aggregate call into a name-to-value map, checking
 * the argument count and that each extra argument is a constant.
 */
package com.solberix.selector.helper;

import com.solberix.expression.impl.parse.node.ConstantNode;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.expression.impl.parse.node.FunctionNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The extra parameters of an aggregate function, after the aggregated value: their names, and their values
 * read from a formula call of the function.
 */
public interface AggregateFunctionParaHelper<T> {

    String getFunctionName();

    /**
     * Names of the parameters that follow the aggregated value, in order.
     */
    List<String> getParaName();

    /**
     * The extra parameters of the call by name. The call must hold the aggregated value and exactly one
     * constant per parameter name.
     */
    @SuppressWarnings("unchecked")
    default Map<String, T> getParaMapFromFunctionNode(FunctionNode node) {
        List<String> paraName = getParaName();
        // Child 0 holds the aggregated value and is not read here; with one parameter name a call
        // needs exactly two children, and three children give "<function> takes 2 parameters, 3
        // given".
        if (node.getChildrenSize() != paraName.size() + 1) {
            throw new IllegalArgumentException(getFunctionName() + " takes " + (paraName.size() + 1)
                    + " parameters, " + node.getChildrenSize() + " given");
        }
        Map<String, T> paraMap = new HashMap<>();
        for (int i = 0; i < paraName.size(); i++) {
            FormulaNode child = node.getChildrenNode(i + 1);
            if (!(child instanceof ConstantNode)) {
                throw new IllegalArgumentException(getFunctionName() + " parameter " + paraName.get(i) + " must be a constant");
            }
            // The cast is unchecked, so a constant of the wrong type only fails where the value is
            // later used as T.
            paraMap.put(paraName.get(i), (T) ((ConstantNode) child).getConstant());
        }
        return paraMap;
    }
}
