/*
 * Renders operator nodes as text and picks one of three forms by the node's name. UMinus becomes a
 * prefix minus. A name listed as an OperatorFunction operator becomes a function call. Any other
 * name joins the arguments infix.
 */
package com.solberix.expression.impl.creator;

import com.solberix.expression.impl.function.OperatorFunction;
import com.solberix.expression.impl.parse.node.FunctionNode;
import com.solberix.utils.CompareUtils;

public class OperatorFunNodeFormulaParser implements ASTFunNodeFormulaParser {

    @Override
    public String parse(String functionName, String... paras) {
        // Only the first argument is used, so paras must have at least one element; "x" becomes
        // "-x".
        if ("UMinus".equals(functionName)) {
            return createMinus(paras[0]);
        } else if (isOperatorFunction(functionName)) {
            return createDefaultFunction(functionName, paras);
        } else {
            // An unlisted name comes back unchanged from getRealFunctionName, so the name itself
            // is the separator: "+" with a, b, c gives a+b+c, with no spaces added.
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < paras.length; i++) {
                builder.append(paras[i]);
                if (i != paras.length - 1) {
                    builder.append(getRealFunctionName(functionName));
                }
            }
            return builder.toString();
        }
    }

    private String createMinus(String para) {
        return "-" + para;
    }

    /**
     * Maps the operator to its OperatorFunction's function name, upper-cases it and lists the
     * arguments as the default parser does.
     */
    private String createDefaultFunction(String functionName, String[] paras) {
        int length = paras.length;
        StringBuilder builder = new StringBuilder(upCase(getRealFunctionName(functionName))).append("(");
        for (int i = 0; i < length; i++) {
            builder.append(paras[i]);
            if (i != length - 1) {
                builder.append(", ");
            }
        }
        builder.append(")");
        return builder.toString();
    }

    private String upCase(String realFunctionName) {
        return realFunctionName.toUpperCase();
    }

    /**
     * Scans the OperatorFunction values in order; the first match wins, otherwise the input comes
     * back unchanged.
     */
    private String getRealFunctionName(String functionName) {
        for (OperatorFunction function : OperatorFunction.values()) {
            if (CompareUtils.isEqual(function.getOperator(), functionName)) {
                return function.getFunction().getName();
            }
        }
        return functionName;
    }


    private boolean isOperatorFunction(String functionName) {
        for (OperatorFunction function : OperatorFunction.values()) {
            if (CompareUtils.isEqual(function.getOperator(), functionName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean accept(FunctionNode node) {
        return node.isOperator();
    }
}
