/*
 * Fallback renderer that writes any function as its upper-cased name followed by comma-separated
 * arguments.
 */
package com.solberix.expression.impl.creator;

import com.solberix.expression.impl.parse.node.FunctionNode;

public class DefaultFunNodeFormulaParser implements ASTFunNodeFormulaParser {
    @Override
    public String parse(String functionName, String... paras) {
        int length = paras.length;
        StringBuilder builder = new StringBuilder(getFunctionName(functionName)).append("(");
        for (int i = 0; i < length; i++) {
            builder.append(paras[i]);
            if (i != length - 1) {
                builder.append(", ");
            }
        }
        builder.append(")");
        return builder.toString();
    }

    private String getFunctionName(String functionName) {
        return functionName.toUpperCase();
    }


    @Override
    public boolean accept(FunctionNode node) {
        return true;
    }
}
